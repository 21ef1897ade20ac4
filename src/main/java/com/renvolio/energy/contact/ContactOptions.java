/*
 * Holds two fixed lists of contact categories for the Contact Us list and hands them out through
 * static getters: a four-entry basic list and a sixteen-entry extended list.
 */
package com.renvolio.energy.contact;

/**
 * Contains the contact options that can be displayed on the Contact Us list.
 */
public final class ContactOptions {

    /**
     * Array of Contact Categories
     */
    private static final ContactCategory[] basicOptions = {ContactCategory.EMERGENCY_NUMBERS,
            ContactCategory.GENERAL_BUSINESS, ContactCategory.TELL_US_YOU_ARE_MOVING,
            ContactCategory.COMPLAINTS_SME};


    /**
     * Sixteen categories, shown in this order; like the basic list, it keeps emergency numbers
     * first.
     */
    private static final ContactCategory[] extendedOptions = {
            ContactCategory.EMERGENCY_NUMBERS,
            ContactCategory.SMART_PAY_AS_YOU_GO,
            ContactCategory.GET_RENEWAL_QUOTE,
            ContactCategory.DIRECT_DEBIT_QUERIES,
            ContactCategory.QUERY_YOUR_BILL,
            ContactCategory.PREPAYMENT_QUERIES,
            ContactCategory.MOVING_HOME,
            ContactCategory.METER_READINGS,
            ContactCategory.MAKE_PAYMENT,
            ContactCategory.TECHNICAL_SUPPORT,
            ContactCategory.GET_SMART_METER,
            ContactCategory.JUST_JOINED_US,
            ContactCategory.COMPLAINTS_RES,
            ContactCategory.MINICOM,
            ContactCategory.INTERNATIONAL_CALLERS,
            ContactCategory.ALL_OTHER_ENQUIRIES
    };


    /**
     * Returns the extended contact categories.
     */

    public static final ContactCategory[] getExtendedOptions() {
        // The same array instance is returned on every call, so an element change by a caller
        // would show in every later list.
        return extendedOptions;
    }

    public static final ContactCategory[] getBasicOptions() {
        return basicOptions;
    }



}
