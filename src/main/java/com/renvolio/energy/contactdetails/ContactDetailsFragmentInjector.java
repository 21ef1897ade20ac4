/*
 * Each setter writes one lateinit @Inject field of BaseContactDetailsFragment directly, so an
 * instance of any subclass can be filled from Java. loadContactDetails reads dataSource and
 * sessionManager, so both must be set before it runs.
 */
package com.renvolio.energy.contactdetails;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;

/**
 * Static setters for the dependency fields of the contact details screens.
 */
public final class ContactDetailsFragmentInjector {

    public static void setDataSource(BaseContactDetailsFragment instance, DataSource dataSource) {
        instance.dataSource = dataSource;
    }

    public static void setSessionManager(BaseContactDetailsFragment instance, UserSession sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void setTracker(BaseContactDetailsFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
