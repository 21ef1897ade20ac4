/*
 * Static helpers that write a Tracker and a UserSession directly into package-visible fields of
 * the given EonNextBannerLayout instance.
 */
package com.renvolio.energy.misc.view;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;

public final class NextBannerLayoutSetters {

    public static void setBannerStyle(EonNextBannerLayout nbl, Tracker tracker) {
        nbl.tracker = tracker;
    }

    public static void setBannerData(EonNextBannerLayout nbl, UserSession session) {
        nbl.sessionManager = session;
    }
}
