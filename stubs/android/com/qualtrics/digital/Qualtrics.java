/*
 * Stand-in for the Qualtrics survey SDK, which no registry serves. It keeps the ids, properties and
 * view visits the app gives it and evaluates targeting on the device: no survey passes targeting,
 * and none is displayed, unless a test has offered one with offerSurvey. No network.
 */
package com.qualtrics.digital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class Qualtrics {

    private static final Qualtrics instance = new Qualtrics();

    public final Properties properties = new Properties();
    private final Map<String, Integer> viewVisits = new HashMap<>();
    private String interceptId;
    private String offeredSurveyUrl;
    private TargetingResult lastResult;

    private Qualtrics() {
    }

    public static Qualtrics instance() {
        return instance;
    }

    public void initialize(String brandId, String projectId, String interceptId, Context context) {
        this.interceptId = interceptId;
        offeredSurveyUrl = null;
        lastResult = null;
        viewVisits.clear();
    }

    /** For tests only: the survey that targeting passes from now on. */
    public void offerSurvey(String surveyUrl) {
        offeredSurveyUrl = surveyUrl;
    }

    public void registerViewVisit(String viewName) {
        Integer visits = viewVisits.get(viewName);
        viewVisits.put(viewName, visits == null ? 1 : visits + 1);
    }

    /** Reports to the listener, on the main thread, whether a survey passed targeting. */
    public void evaluateTargetingLogic(TargetingResultListener listener) {
        TargetingResult result;
        if (interceptId == null) {
            result = new TargetingResult(false, null, "not initialized");
        } else if (offeredSurveyUrl == null) {
            result = new TargetingResult(false, null, "no survey for intercept " + interceptId);
        } else {
            result = new TargetingResult(true, offeredSurveyUrl, "passed");
        }
        lastResult = result;
        new Handler(Looper.getMainLooper()).post(() -> listener.onTargetingResult(result));
    }

    /** Opens the survey that last passed targeting; false when there is none. */
    public boolean display(Context context) {
        if (lastResult == null || !lastResult.passed()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lastResult.getSurveyUrl()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
