/*
 * Receives the outcome of a Qualtrics targeting evaluation started by SurveyTracker.initSurvey.
 * For a passed result it logs the survey URL and status, records the impression, displays the
 * survey with the stored context and turns off the session timeout. It holds only the context and
 * session manager passed to its constructor.
 */
package com.renvolio.energy.survey;

import android.content.Context;

import com.renvolio.energy.common.SessionManager;
import com.qualtrics.digital.Qualtrics;
import com.qualtrics.digital.TargetingResultListener;
import com.qualtrics.digital.TargetingResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * Survey result listener. Only results that pass the guard in onTargetingResult() reach the logging and
 * disableTimeout steps; all others are ignored.
 */
public final class SurveyListener implements TargetingResultListener {
    private final Context context;
    private final SessionManager sessionHelper;

    @Override
    public void onTargetingResult(TargetingResult surveyResult) {
        // A null result throws here, before any survey step runs.
        Intrinsics.checkNotNull(surveyResult);
        if (surveyResult.passed()) {
            timber.log.Timber.d("Survey url: %s, status: %s", surveyResult.getSurveyUrl(), surveyResult.getStatus());
            // The impression is recorded before display, and the timeout is disabled only after
            // display has been requested.
            surveyResult.recordImpression();
            Qualtrics.instance().display(context);
            sessionHelper.disableTimeout();
        }
    }

    public SurveyListener(Context context, SessionManager sessionHelper) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sessionHelper, "sessionHelper");
        this.context = context;
        this.sessionHelper = sessionHelper;
    }
}
