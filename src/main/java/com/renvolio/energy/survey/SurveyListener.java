package com.renvolio.energy.survey;

import android.content.Context;

import com.renvolio.energy.common.SessionManager;
import com.qualtrics.digital.Qualtrics;
import com.qualtrics.digital.TargetingResultListener;
import com.qualtrics.digital.TargetingResult;

import kotlin.o.c.i_2;

/**
 * Survey result listener. Only results that pass the guard in onTargetingResult() reach the logging and
 * disableTimeout steps; all others are ignored.
 */
public final class SurveyListener implements TargetingResultListener {
    private final Context context;
    private final SessionManager sessionHelper;

    @Override
    public void onTargetingResult(TargetingResult surveyResult) {
        i_2.d(surveyResult);
        if (surveyResult.passed()) {
            m.a.a_2.a("Survey url: %s, status: %s", surveyResult.getSurveyUrl(), surveyResult.getStatus());
            surveyResult.recordImpression();
            Qualtrics.instance().display(context);
            sessionHelper.disableTimeout();
        }
    }

    public SurveyListener(Context context, SessionManager sessionHelper) {
        i_2.f(context, "context");
        i_2.f(sessionHelper, "sessionHelper");
        this.context = context;
        this.sessionHelper = sessionHelper;
    }
}
