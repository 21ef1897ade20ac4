/*
 * Writes the tracker, AccountInfoHelper and UserSession into PaymentDetailsFragment's public
 * fields. Until each is set, the matching getter and any lifecycle step that reads the field throw
 * UninitializedPropertyAccessException.
 */
package com.renvolio.energy.ui.payment;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class PaymentDetailsInjector {

    public static void setTracker(PaymentDetailsFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void setModelUtils(PaymentDetailsFragment instance, AccountInfoHelper modelUtils) {
        instance.modelUtils = modelUtils;
    }

    public static void setSessionManager(PaymentDetailsFragment instance, UserSession sessionManager) {
        instance.sessionManager = sessionManager;
    }
}
