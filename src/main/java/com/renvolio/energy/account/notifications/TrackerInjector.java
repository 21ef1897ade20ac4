/*
 * Static setters that store a Tracker and an AccountInfoHelper directly in a SpaygAlertRow's
 * fields; they keep no state, so call order does not matter.
 */
package com.renvolio.energy.account.notifications;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class TrackerInjector {

    public static void setTracker(SpaygAlertRow instance, Tracker tracker) {
        instance.tracker = tracker;
    }

    public static void setModelUtils(SpaygAlertRow instance, AccountInfoHelper modelUtils) {
        instance.modelUtils = modelUtils;
    }

}
