package com.renvolio.energy.survey;

import android.content.Context;

import com.renvolio.energy.common.SessionManager;
import com.qualtrics.digital.j0;
import com.qualtrics.digital.o;
import com.qualtrics.digital.t0;

import kotlin.o.c.i_2;

/**
 * Survey result listener. Only results that pass the guard in a() reach the logging and
 * disableTimeout steps; all others are ignored.
 */
public final class SurveyListener implements o {
    private final Context context;
    private final SessionManager sessionHelper;

    @Override
    public void a(t0 surveyResult) {
        i_2.d(surveyResult);
        if (surveyResult.c()) {
            m.a.a_2.a("Survey url: %s, status: %s", surveyResult.a(), surveyResult.b());
            surveyResult.d();
            j0.e().a(context);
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
