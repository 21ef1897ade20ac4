/*
 * Each table maps a ContactDetailsState ordinal to a case number, and any state not written stays
 * 0, which no case label uses. The tables differ in which states they cover, so a switch that
 * reads one table sees only those states as cases.
 */
package com.renvolio.energy.contactdetails2;

import com.renvolio.energy.contactdetails.BaseContactDetailsFragment.ContactDetailsState;

// Ordinal lookup tables for the switches over contact details states in ContactDetailsDialogTexts.
public final class ContactDetailsUpdateSwitchMap {
    public static final int[] STATE_MAPPING = new int[ContactDetailsState.values().length];
    public static final int[] STATE_MAPPING_SECOND;
    public static final int[] STATE_MAPPING_THIRD;

    static {
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL.ordinal()] = 1;
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE.ordinal()] = 2;
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE.ordinal()] = 3;
        // Covers only mobile (1) and phone (2); email reads 0 here.
        STATE_MAPPING_SECOND = new int[ContactDetailsState.values().length];
        STATE_MAPPING_SECOND[ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE.ordinal()] = 1;
        STATE_MAPPING_SECOND[ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE.ordinal()] = 2;
        // Covers only email (1) and mobile (2); phone reads 0 here, so a switch reading this table
        // sends phone to its default branch.
        STATE_MAPPING_THIRD = new int[ContactDetailsState.values().length];
        STATE_MAPPING_THIRD[ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL.ordinal()] = 1;
        STATE_MAPPING_THIRD[ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE.ordinal()] = 2;
    }
}
