/*
 * Builds a lookup table from each Tracker.PageName constant to a small positive integer, filled
 * once by a static initializer when the class is first initialised. The table is indexed by
 * ordinal(), but each value is written by naming the constant, so a stored number stays with the
 * same page even if the enum's declaration order changes. Callers read the slot for a page's
 * ordinal and get its case index, or 0 for a page that no line below assigns.
 */
package com.renvolio.energy.analytics;

/**
 * Maps each {@link Tracker.PageName} ordinal to its case index in page switches.
 */
public final class PageSwitchMap {
    /**
     * Sized by PageName.values().length, so every ordinal is a valid index and a lookup never runs
     * past the end. The array starts as all zeros, and 0 is never assigned below, so it marks a
     * page with no case index. final fixes only the array reference; element values can still be
     * assigned by any code that sees this public field.
     */
    public static final int[] $SwitchMap$com$eon$energy$analytics$Tracker$PageName = new int[Tracker.PageName.values().length];

    static {
        // For example, whatever ordinal ONBOARDING_PROGRESS has, that slot receives 1, so reading
        // the array at ONBOARDING_PROGRESS.ordinal() yields 1; the six onboarding pages take 1
        // through 6 in the order listed.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ONBOARDING_PROGRESS.ordinal()] = 1;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ONBOARDING_METER_READINGS.ordinal()] = 2;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ONBOARDING_LOOP.ordinal()] = 3;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ONBOARDING_TALK_US.ordinal()] = 4;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ONBOARDING_NOTIFICATIONS.ordinal()] = 5;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ONBOARDING_GET_STARTED.ordinal()] = 6;
        // Login, its help and password pages, registration and the two legal pages take 7 through
        // 12; TERMS_CONDITION at 11 is a different constant from TERMS_AND_CONDITIONS at 142, so
        // the two never share a case.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.LOGIN.ordinal()] = 7;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP_ME_LOGIN.ordinal()] = 8;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.FORGOTTEN_PASSWORD.ordinal()] = 9;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.REGISTER.ordinal()] = 10;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TERMS_CONDITION.ordinal()] = 11;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.PRIVACY_POLICY.ordinal()] = 12;
        // Dashboard and the bill pages take 13 through 19; plain, no-bill and error variants are
        // separate constants, so BILL_BREAKDOWN, BILL_BREAKDOWN_NO_BILL and BILL_BREAKDOWN_ERROR
        // get 14, 15 and 16 rather than one shared index.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.DASHBOARD.ordinal()] = 13;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.BILL_BREAKDOWN.ordinal()] = 14;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.BILL_BREAKDOWN_NO_BILL.ordinal()] = 15;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.BILL_BREAKDOWN_ERROR.ordinal()] = 16;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.BILLS_AND_TRANSACTIONS.ordinal()] = 17;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.BILLS_AND_TRANSACTIONS_NO_BILL.ordinal()] = 18;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.BILLS_AND_TRANSACTIONS_ERROR.ordinal()] = 19;
        // ELECTRICITY, GAS and DUAL take 20 to 22, and the run continues to METER_READ_SME_BANNER
        // at 28; SUMMARY at 24 differs from SUMMARY_DISCONNECTED at 37 and VOUCHER_SUMMARY at 40,
        // each its own constant with its own index.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ELECTRICITY.ordinal()] = 20;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.GAS.ordinal()] = 21;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.DUAL.ordinal()] = 22;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SERIAL_NUMBER.ordinal()] = 23;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SUMMARY.ordinal()] = 24;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.VALIDATION_ERROR.ordinal()] = 25;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.THANK_YOU.ordinal()] = 26;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.METER_READ_HELP.ordinal()] = 27;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.METER_READ_SME_BANNER.ordinal()] = 28;
        // ENERGY_TRACKER through TRANSFER_BALANCE_ERROR take 29 to 36; TRANSACTION_HISTORY at 31
        // is separate from BILLS_AND_TRANSACTIONS at 17, so a case for one does not match the
        // other.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ENERGY_TRACKER.ordinal()] = 29;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ACCOUNT_BALANCE.ordinal()] = 30;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TRANSACTION_HISTORY.ordinal()] = 31;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.WHAT_YOU_OWE_US.ordinal()] = 32;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TRANSFER.ordinal()] = 33;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TRANSFER_SUMMARY.ordinal()] = 34;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TRANSFER_CONFIRMATION.ordinal()] = 35;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TRANSFER_BALANCE_ERROR.ordinal()] = 36;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SUMMARY_DISCONNECTED.ordinal()] = 37;
        // Voucher pages take 38 to 41 in the order entry, balance, summary, confirmation; the
        // numbers follow the order of these lines, not the alphabetical order of the names.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.VOUCHER_ENTRY.ordinal()] = 38;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.VOUCHER_BALANCE.ordinal()] = 39;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.VOUCHER_SUMMARY.ordinal()] = 40;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.VOUCHER_CONFIRMATION.ordinal()] = 41;
        // CARD takes 42, the settings pages take 43 to 45, and the two account selectors take 46
        // and 47; ACCOUNT_SELECTOR and MENU_ACCOUNT_SELECTOR are distinct constants and keep
        // distinct values.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CARD.ordinal()] = 42;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SETTINGS.ordinal()] = 43;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SETTINGS_SPAYG_ALERT.ordinal()] = 44;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SETTINGS_SPAYG_NO_CONSENT.ordinal()] = 45;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ACCOUNT_SELECTOR.ordinal()] = 46;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MENU_ACCOUNT_SELECTOR.ordinal()] = 47;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ANNOUNCEMENTS.ordinal()] = 48;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.APP_INFO_AND_CREDITS.ordinal()] = 49;
        // EMERGENCY_NUMBERS takes 51, while CU_EMERGENCY_NUMBERS takes 105; likewise MOVING_HOME
        // at 53 stands apart from CU_MOVING_HOME at 87 and HELP_MOVING_HOME at 120, so pages with
        // similar names never collapse onto one index.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CONTACT_US.ordinal()] = 50;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EMERGENCY_NUMBERS.ordinal()] = 51;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.LIKE_TO_JOIN_US.ordinal()] = 52;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MOVING_HOME.ordinal()] = 53;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ENERGY_ADVICE.ordinal()] = 54;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TIPS.ordinal()] = 55;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ENERGY_GOALS.ordinal()] = 56;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ENERGY_EFFICIENT.ordinal()] = 57;
        // HELP at 58 is not HELP_AND_SUPPORT at 119; the general help, application and
        // account-and-billing pages take 58 to 60.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP.ordinal()] = 58;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.THE_APPLICATION.ordinal()] = 59;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MY_ACCOUNT_AND_BILLING.ordinal()] = 60;
        // METER_READING at 61 is a separate constant from METER_READ_HELP at 27, METER_READING_FAQ
        // at 68 and HELP_METER_READ at 124; the meter-type pages run from MECHANICAL_METER at 63
        // to GAS_METER at 67, with BIOMETRIC at 62 because the count follows line order only.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.METER_READING.ordinal()] = 61;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.BIOMETRIC.ordinal()] = 62;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MECHANICAL_METER.ordinal()] = 63;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SINGLE_REGISTER.ordinal()] = 64;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.DIGITAL_METER.ordinal()] = 65;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.ELEC_METER.ordinal()] = 66;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.GAS_METER.ordinal()] = 67;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.METER_READING_FAQ.ordinal()] = 68;
        // Payment, direct debit and the pages after them take 69 to 74; the numbers carry no
        // meaning beyond position, so comparing two indices says nothing about how the pages
        // relate.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MAKE_PAYMENT.ordinal()] = 69;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.DIRECT_DEBIT_MANAGER.ordinal()] = 70;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.E_ON_SEE.ordinal()] = 71;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SOAB.ordinal()] = 72;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TARIFF_CHECK.ordinal()] = 73;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.APPOINTMENT_BOOKING.ordinal()] = 74;
        // The seven SSO pages take 75 to 81 as an unbroken run, so a range check on 75 to 81 picks
        // out exactly these constants as long as no line is inserted between them.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SSO_VIEW_ACCOUNT.ordinal()] = 75;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SSO_REQUEST_TOP_UP_CARD.ordinal()] = 76;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SSO_NEAREST_TOP_UP_POINT.ordinal()] = 77;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SSO_CHANGE_PAYMENT_DETAILS.ordinal()] = 78;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SSO_SETUP_FIXED_DIRECT_DEBIT.ordinal()] = 79;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SSO_SWITCH_TO_SMART.ordinal()] = 80;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SSO_RENEWABLE_ENERGY.ordinal()] = 81;
        // GET_ENERGY_EFFICIENT at 82 is a separate constant from ENERGY_EFFICIENT at 57; the
        // product, tariff, external link and SPAYG pages run on to 86.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.GET_ENERGY_EFFICIENT.ordinal()] = 82;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.VIEW_PRODUCTS.ordinal()] = 83;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.VIEW_TARIFFS.ordinal()] = 84;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EXTERNAL_LINK.ordinal()] = 85;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.FIND_OUT_MORE_SPAYG.ordinal()] = 86;
        // The CU-prefixed pages take 87 to 105 in one run; CU_GENERAL_BIUSINESS is written exactly
        // as the enum spells it, because each name here must match a declared constant for this
        // class to compile.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_MOVING_HOME.ordinal()] = 87;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_SMART_PAYG.ordinal()] = 88;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_RENEWAL.ordinal()] = 89;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_DIRECT_DEBIT.ordinal()] = 90;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_BILL.ordinal()] = 91;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_PREPAYMENT.ordinal()] = 92;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_METER_READINGS.ordinal()] = 93;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_MAKE_PAYMENT.ordinal()] = 94;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_TECHNICAL_SUPPORT.ordinal()] = 95;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_GET_SMART_METER.ordinal()] = 96;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_JUST_JOINED.ordinal()] = 97;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_COMPLAINTS.ordinal()] = 98;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_MINICOM.ordinal()] = 99;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_INTERNATIONAL.ordinal()] = 100;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_OTHER_ENQUIRIES.ordinal()] = 101;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_GENERAL_BIUSINESS.ordinal()] = 102;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_SME_MOVE.ordinal()] = 103;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_MESSAGES.ordinal()] = 104;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CU_EMERGENCY_NUMBERS.ordinal()] = 105;
        // Message and chat pages take 106 to 110; the pre-chat and conversation pages for messages
        // and for chat each hold separate values, and CU_MESSAGES at 104 is yet another constant.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MESSAGES_PRE_CHAT.ordinal()] = 106;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CHAT_PRE_CHAT.ordinal()] = 107;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MESSAGE_SENT_SUCCESS.ordinal()] = 108;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CHAT_CONVERSATION.ordinal()] = 109;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MESSAGE_CONVERSATION.ordinal()] = 110;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SITE_ADDRESS.ordinal()] = 111;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SWITCH_TRACKER_TIMELINE.ordinal()] = 112;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.SWITCH_TRACKER_FAQ.ordinal()] = 113;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.DEBT_PAYMENT.ordinal()] = 114;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.CONTACT_DETAILS.ordinal()] = 115;
        // EDIT_EMAIL, EDIT_MOBILE and EDIT_PHONE at 116 to 118 are different constants from
        // EDIT_EMAIL_ADDRESS, EDIT_MOBILE_NUMBER and EDIT_PHONE_NUMBER at 134 to 136, so each of
        // the six keeps its own index.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EDIT_EMAIL.ordinal()] = 116;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EDIT_MOBILE.ordinal()] = 117;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EDIT_PHONE.ordinal()] = 118;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP_AND_SUPPORT.ordinal()] = 119;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP_MOVING_HOME.ordinal()] = 120;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP_BILLING.ordinal()] = 121;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP_PAYMENTS.ordinal()] = 122;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP_EMERGENCIES.ordinal()] = 123;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP_METER_READ.ordinal()] = 124;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.HELP_SMART_METERS.ordinal()] = 125;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MIGRATION_SELECTOR.ordinal()] = 126;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MIGRATION_IN_PROGRESS.ordinal()] = 127;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MIGRATION_COMPLETE.ordinal()] = 128;
        // The account pages start at 129; MY_PERSONAL_DETAILS_ERROR at 131 is a separate constant
        // from MY_PERSONAL_DETAILS at 130, so the error page keeps its own value.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MY_ACCOUNT.ordinal()] = 129;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MY_PERSONAL_DETAILS.ordinal()] = 130;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MY_PERSONAL_DETAILS_ERROR.ordinal()] = 131;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EDIT_NAME.ordinal()] = 132;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EDIT_CORRESPONDENCE_ADDRESS.ordinal()] = 133;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EDIT_EMAIL_ADDRESS.ordinal()] = 134;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EDIT_MOBILE_NUMBER.ordinal()] = 135;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.EDIT_PHONE_NUMBER.ordinal()] = 136;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MY_PAYMENT_DETAILS.ordinal()] = 137;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MY_NOTIFICATION_SETTINGS.ordinal()] = 138;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MY_NOTIFICATION_SETTING_SPAYG.ordinal()] = 139;
        // PASSWORD_AND_LOGIN sits at 140, between the two SPAYG notification entries, so
        // MY_NOTIFICATION_SETTING_SPAYG_ERROR gets 141; values follow line order here, not name
        // grouping.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.PASSWORD_AND_LOGIN.ordinal()] = 140;
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.MY_NOTIFICATION_SETTING_SPAYG_ERROR.ordinal()] = 141;
        // TERMS_AND_CONDITIONS ends the run at 142, the highest value written, so every stored
        // value lies from 0 to 142 and a page appended next would take 143.
        $SwitchMap$com$eon$energy$analytics$Tracker$PageName[Tracker.PageName.TERMS_AND_CONDITIONS.ordinal()] = 142;
    }
}
