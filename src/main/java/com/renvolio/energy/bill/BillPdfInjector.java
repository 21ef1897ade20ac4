/*
 * Static setters that write each dependency directly into the matching public field of
 * BillPdfFragment, one setter per field, with no checks on the values.
 */
package com.renvolio.energy.bill;

import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class BillPdfInjector {

    public static void setDataSource(BillPdfFragment fragment, DataSource dataSource) {
        fragment.dataSource = dataSource;
    }

    public static void setModelUtils(BillPdfFragment fragment, AccountInfoHelper value) {
        fragment.modelUtils = value;
    }

    public static void setSessionManager(BillPdfFragment fragment, UserSession userSession) {
        fragment.sessionManager = userSession;
    }

    public static void setTracker(BillPdfFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}
