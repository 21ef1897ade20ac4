/*
 * Two tables indexed by ContactDetailsState ordinal turn a state into a small case number: email
 * 1, mobile 2, phone 3. A state left out keeps the array default of 0, which matches no case and
 * so takes the default branch.
 */
package com.renvolio.energy.contactdetails2;

import com.renvolio.energy.contactdetails.BaseContactDetailsFragment.ContactDetailsState;

// Ordinal lookup tables for the switches over contact details states.
public final class ContactDetailsUpdateOrdinalMap {
    /**
     * Sized from values(), so any ordinal of the enum indexes inside the array.
     */
    public static final int[] STATE_MAPPING = new int[ContactDetailsState.values().length];
    public static final int[] STATE_MAPPING_SECOND;

    static {
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL.ordinal()] = 1;
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE.ordinal()] = 2;
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE.ordinal()] = 3;
        // Holds the same numbering as STATE_MAPPING in its own array.
        STATE_MAPPING_SECOND = new int[ContactDetailsState.values().length];
        STATE_MAPPING_SECOND[ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL.ordinal()] = 1;
        STATE_MAPPING_SECOND[ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE.ordinal()] = 2;
        STATE_MAPPING_SECOND[ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE.ordinal()] = 3;
    }
}
