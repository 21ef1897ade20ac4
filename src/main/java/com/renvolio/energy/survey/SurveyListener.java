package com.renvolio.energy.survey;

import android.content.Context;

import com.renvolio.energy.common.SessionManager;
import com.qualtrics.digital.j0;
import com.qualtrics.digital.o;
import com.qualtrics.digital.t0;

import kotlin.jvm.internal.Intrinsics;

/**
 * Survey result listener. Only results that pass the guard in a() reach the logging and
 * disableTimeout steps; all others are ignored.
 */
public final class SurveyListener implements o {
    private final Context context;
    private final SessionManager sessionHelper;

    @Override
    public void a(t0 surveyResult) {
        Intrinsics.checkNotNull(surveyResult);
        if (surveyResult.c()) {
            timber.log.Timber.d("Survey url: %s, status: %s", surveyResult.a(), surveyResult.b());
            surveyResult.d();
            j0.e().a(context);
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
