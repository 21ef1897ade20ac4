/*
 * Assigns dependencies straight into ContactDetailsUpdateFragment's fields, so those fields must
 * stay visible to this package. Each setter writes exactly one field and does nothing else.
 */
package com.renvolio.energy.contactdetails2;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;

// Field injection helpers for ContactDetailsUpdateFragment.
public final class ContactDetailsFieldSetters {
    /**
     * Stores the ValidatedInput in the contactDetailsManager field.
     */
    public static void setInputState(ContactDetailsUpdateFragment $this, ValidatedInput value) {
        $this.contactDetailsManager = value;
    }

    public static void setDataSource(ContactDetailsUpdateFragment $this, DataSource value) {
        $this.dataSource = value;
    }

    public static void setPreferences(ContactDetailsUpdateFragment $this, UserSession value) {
        $this.sessionManager = value;
    }

    /**
     * Stores the Tracker in the tracker field; no change type is set here.
     */
    public static void setChangeType(ContactDetailsUpdateFragment $this, Tracker value) {
        $this.tracker = value;
    }
}
