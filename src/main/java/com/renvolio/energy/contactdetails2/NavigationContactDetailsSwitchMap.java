/*
 * Lookup arrays that turn enum ordinals into case numbers: one for NavigationDestination and three
 * for ContactDetailsState. Any constant not assigned keeps 0, which no case label uses, so it
 * falls to a switch's default branch. All four arrays are filled once in the static initialiser,
 * before any switch can read them.
 */
package com.renvolio.energy.contactdetails2;

import com.renvolio.energy.contactdetails.BaseContactDetailsFragment.ContactDetailsState;
import com.renvolio.energy.navigation.NavigationDestination;

// Ordinal lookup tables for the switches over navigation options and contact details states.
public final class NavigationContactDetailsSwitchMap {
    /**
     * Only the contact-details email (1) and mobile-number (2) destinations get a case; every
     * other destination reads 0.
     */
    public static final int[] NAVIGATION_MAPPING = new int[NavigationDestination.values().length];
    public static final int[] STATE_MAPPING;
    public static final int[] STATE_MAPPING_SECOND;
    public static final int[] STATE_MAPPING_THIRD;

    static {
        NAVIGATION_MAPPING[NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_EMAIL.ordinal()] = 1;
        NAVIGATION_MAPPING[NavigationDestination.MY_ACCOUNT_CONTACT_DETAILS_MOBILE_NUMBER.ordinal()] = 2;
        // Numbers all three edit states: email 1, mobile 2, phone 3.
        STATE_MAPPING = new int[ContactDetailsState.values().length];
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_EMAIL.ordinal()] = 1;
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE.ordinal()] = 2;
        STATE_MAPPING[ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE.ordinal()] = 3;
        // SECOND and THIRD hold identical entries, mobile 1 and phone 2, with email left at 0.
        STATE_MAPPING_SECOND = new int[ContactDetailsState.values().length];
        STATE_MAPPING_SECOND[ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE.ordinal()] = 1;
        STATE_MAPPING_SECOND[ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE.ordinal()] = 2;
        STATE_MAPPING_THIRD = new int[ContactDetailsState.values().length];
        STATE_MAPPING_THIRD[ContactDetailsState.CONTACT_DETAILS_UPDATE_MOBILE.ordinal()] = 1;
        STATE_MAPPING_THIRD[ContactDetailsState.CONTACT_DETAILS_UPDATE_PHONE.ordinal()] = 2;
    }
}
