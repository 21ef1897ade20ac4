/*
 * Gives the app one entry point to Qualtrics. initSurvey starts targeting evaluation with a new
 * SurveyListener, and screen tracking writes the APP_SCREEN property before registering the visit,
 * so targeting sees the current screen name.
 */
package com.renvolio.energy.survey;

import android.content.Context;

import com.renvolio.energy.common.SessionManager;
import com.qualtrics.digital.Qualtrics;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyTracker {
    public static final SurveyTracker INSTANCE = new SurveyTracker();

    private final void trackScreen(String screenName) {
        // The property is set before the visit is registered so both carry the same screen name.
        Qualtrics.instance().properties.setString("APP_SCREEN", screenName);
        Qualtrics.instance().registerViewVisit(screenName);
    }

    public final void initSurvey(Context context, SessionManager sessionHelper) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(sessionHelper, "sessionHelper");
        Qualtrics.instance().evaluateTargetingLogic(new SurveyListener(context, sessionHelper));
    }

    public final void trackMeterReadSuccess() {
        trackScreen("MeterReadSuccess");
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private SurveyTracker() {
    }
}
