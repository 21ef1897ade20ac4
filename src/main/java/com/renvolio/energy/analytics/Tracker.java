/*
 * Defines an analytics contract together with the fixed vocabulary and helpers used to report app
 * events and page views. Five string-backed enums supply the exact text for each constant, so
 * callers pick constants instead of typing raw strings, except through setActionTypeText.
 * EventBuilder collects optional fields through chained setters and turns the non-null ones into a
 * string map. It then hands that map to its Tracker's logEvent from send or logPage from sendPage,
 * so builder-made events end up in those two methods. Events offers static shortcuts that create
 * builders or record page views against a given Tracker.
 */
package com.renvolio.energy.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The interface itself holds no state; only EventBuilder instances keep values between calls. The
 * enums are nested, so callers refer to them as Tracker.EventType, Tracker.Label and so on.
 */
public interface Tracker {

    /**
     * EventBuilder passes the constant itself, not getValue(), as the first argument of logEvent
     * or logPage, so the implementation decides whether the snake_case string is what gets
     * recorded.
     */
    enum EventType {
        PAGE_VIEW ("page_view"),
        LOGIN("login"),
        NAVIGATION_CLICK("navigation_click"),
        NAVIGATION_CLICK_HERO_PAYMENT("navigation_click_hero_payment"),
        NAVIGATION_LINK("navigation_link"),
        GENERIC_CLICK("generic_click"),
        REGISTER("register"),
        /**
         * Unlike its neighbours, this value is capitalised and not snake_case, so any code that
         * compares value strings must match "Error" exactly.
         */
        ERROR("Error"),
        METER_READ("meter_read"),
        SETTINGS("settings"),
        TOP_UP("top_up"),
        LOGIN_PROMPT("login_prompt"),
        TRANSFER_MONEY("transfer_money"),
        CHAT_ENDED("chat_ended"),
        ACCOUNT_BALANCE_REQUEST("account_balance_request"),
        TILE_SERVED("tile_served"),
        BILL_PDF_REQUEST("bill_pdf_request"),
        DD_COMPONENT_REQUEST("dd_component_request");

        private final String value;
        EventType(String value) {
            this.value = value;
        }

        /**
         * The returned string can differ from name(): for NAVIGATION_CLICK_HERO_PAYMENT it is
         * "navigation_click_hero_payment", and for ERROR it is "Error".
         */
        public final String getValue() {
            return value;
        }
    }

    /**
     * Used only as the navigationElement parameter that EventBuilder.toParams writes into the
     * event map.
     */
    enum NavigationElement {
        MENU("Menu"),
        DASHBOARD("Dashboard"),
        TILE("Tile"),
        TIMELINE("Timeline"),
        HERO_IMAGE("Hero Image"),
        OTHER("Other"),
        WEB_LINK("Web Link"),
        PRIMARY_CTA("Primary CTA"),
        SECONDARY_CTA("Secondary CTA"),
        CTA("CTA"),
        SSO_WEB_LINK("SSO Web Link"),
        ALERT("Alert"),
        NAVBAR("Navbar"),
        /**
         * PRIMARY and PRIMARY_CTA share "Primary CTA", as SECONDARY and SECONDARY_CTA share
         * "Secondary CTA", so the recorded text cannot show which constant was used and a lookup
         * from value back to constant finds two matches.
         */
        PRIMARY("Primary CTA"),
        SECONDARY("Secondary CTA"),
        TERTIARY("Tertiary CTA"),
        INPUT_FIELD("Input field"),
        CLOSE("Close");

        private final String value;
        NavigationElement(String value) {
            this.value = value;
        }

        /**
         * EventBuilder sends this string, not the constant name, so renaming a constant leaves the
         * sent value unchanged while editing the string changes what logEvent or logPage receives.
         */
        public final String getValue() {
            return value;
        }
    }

    /**
     * Supplies the action_type parameter; a non-null setActionTypeText value replaces it in the
     * map, so these constants are the default vocabulary rather than a closed list.
     */
    enum ActionType {
        LOGIN("login"),
        REGISTER("Register"),
        REGISTER_CLICK("Register Click"),
        PUSH_NOTIFICATION("Push Notification"),
        ACTION_EON_SEE("Northwind View"),
        RENEW("Renew"),
        MAKE_A_PAYMENT("Make a payment"),
        MAKE_A_ONE_OFF_PAYMENT("Make a one-off payment"),
        DOWNLOAD_BILL("Download Bill Copy"),
        METER_READ_CONFIRM("Meter Read Confirm"),
        EDIT_METER_READINGS("Edit meter readings"),
        CHANGE_MY_METER_READING("Change my meter reading"),
        SMART_METER_BANNER("Smart Meter Banner"),
        METER_READ_INCOMPLETE("Meter Read Incomplete"),
        METER_READ("Meter Read"),
        CANCEL("Cancel"),
        CONTINUE("Continue"),
        MANAGE_MY_DIRECT_DEBIT("Manage my Direct Debit"),
        BILL_BREAKDOWN("Bill breakdown"),
        BILLS_AND_TRANSACTIONS("Bills and transactions"),
        CHECK_YOUR_TARIFF("Check your tariff"),
        MANAGE_MY_APPOINTMENT("Manage my appointment"),
        I_WANT_A_SMART_METER("I want a smart meter"),
        ERROR_NOBILLINGACCOUNT("EMPTY ACCOUNT ON GetUserDetails"),
        ERROR_CSS_USER_NOT_ACTIVATED("CssUserNotActivated"),
        ERROR_AUTHENTICATION_FAILURE("CssAuthenticationFailure"),
        ERROR_CSS_ACCOUNT_LOCKED("CssAccountLocked"),
        ERROR_CSS_USER_NAME_CANCELLED("CssUserNameCancelled"),
        ERROR_CSS_NO_LIVE_ACCOUNTS("CssNoLiveAccounts"),
        HELP_ME_LOGIN("Help me log in"),
        FORGOT_PASSWORD("Forgot password"),
        DONT_HAVE_PASSWORD("Don't have a password"),
        PASSWORD_VISIBILITY("Password visibility"),
        GET_SMART_METER_SME("Get a smart meter SME"),
        ENERGY_TRACKER("Energy Tracker"),
        ACCOUNT_BALANCE("Account balance"),
        TOP_UP_VOUCHER("Top up by voucher"),
        TOP_UP_CARD("Top up by card"),
        TRANSFER_MONEY("Transfer money"),
        FIND_OUT_MORE("Find out more"),
        VIEW_YOUR_TRANSACTION("View your transaction"),
        WHAT_YOU_OWE_US("What you owe us"),
        HOW_READ_MY_METER("How do I read my meter Link"),
        SERIAL_NUMBER_LOOKS_WRONG("What if my serial number looks wrong"),
        TORCH("Torch"),
        CONTINUE_TO_SUBMIT("Continue to submit"),
        SUBMIT("Submit"),
        BIOMETRIC("Biometric"),
        MARKETING_NOTIFICATION("Receive Marketing Notification"),
        SERVICE_NOTIFICATION("Receive Service Notification"),
        E_ON_SEE_NOTIFICATION("Receive Northwind View Notification"),
        ENERGY_ADVICE("Energy advice"),
        CONTACT_US("Contact Us"),
        REFER_FRIEND("Refer a friend"),
        MY_ACCOUNT("My account"),
        EXTERNAL_LINK("External link"),
        HELP_AND_SUPPORT("Help and support"),
        TERMS_CONDITION("Terms & condition"),
        INFO_CREDITS("Info & credits"),
        DASHBOARD("Dashboard"),
        ANNOUNCEMENTS("Announcements"),
        MENU_ACCOUNT_SELECTOR("Menu account selector"),
        LOGOUT("Logout"),
        LOGOUT_CLEAR("Log out: clear login"),
        LOGOUT_KEEP("Log out: keep biometric"),
        TOGGLE("Toggle"),
        PAY_BACK_BY_CARD("Pay back by card"),
        VOUCHER_CHECK("Voucher Check"),
        VOUCHER_CHANGE("Voucher change"),
        VOUCHER("Voucher"),
        TRANSFER("Transfer"),
        CONFIRM("Confirm"),
        EDIT_PREFERENCES("Edit Preferences"),
        APPLY_CHANGES("Apply changes"),
        MY_DASHBOARD("My Dashboard"),
        GO_TO_OUR_WEBSITE("Go to our website"),
        TOP_UP_BY_NUMBER("Top up by number"),
        CU_SMART_PAYG("Smart pay as you go option"),
        CU_RENEWAL("Renewal quote option"),
        CU_DIRECT_DEBIT("Direct Debit option"),
        CU_BILL("Bill query option"),
        CU_PREPAYMENT("Prepayment option"),
        CU_MOVING_HOME("Moving home option"),
        CU_METER_READINGS("Meter readings option"),
        CU_MAKE_PAYMENT("Make a payment option"),
        CU_TECHNICAL_SUPPORT("Technical support option"),
        CU_GET_SMART_METER("Get a smart meter option"),
        CU_JUST_JOINED("Just joined us option"),
        CU_COMPLAINTS("Complaints option"),
        CU_MINICOM("Minicom option"),
        CU_INTERNATIONAL("International callers option"),
        CU_OTHER_ENQUIRIES("Other enquiries option"),
        CU_GENERAL_BIUSINESS("General business enquiries option"),
        CU_SME_MOVE("SME move option"),
        CU_MESSAGES("Messages"),
        CU_EMERGENCY_NUMBERS("Emergency number option"),
        CU_LIKE_JOIN_US("Like to join us option"),
        START_CHAT("Start live chat"),
        SEND_MESSAGE("Send Message"),
        SEND("Send"),
        PAY_NOW("Pay Now"),
        GET_QUOTE("Get quote"),
        VIEW_CHAT("View chat"),
        VIEW_MESSAGE("View message"),
        CONTINUE_CHATTING("Continue chatting"),
        CLEAR_EMAIL("Clear email"),
        CLOSE("Close"),
        ENABLE_PUSH_NOTIFICATIONS("Enable Push Notifications"),
        ENABLE_NOTIFICATIONS("Enable Notifications"),
        CHAT_ERROR("Chat error"),
        CHAT_MESSAGE_ERROR("Chat message error"),
        BACK_TO_DASHBOARD ("Back to dashboard"),
        BACK_TO_TIMELINE("Back to timeline"),
        END_CHAT("End Chat"),
        UPLOAD_ATTACHMENT("Upload Attachment"),
        TAKE_A_NEW_PHOTO("Take a new photo"),
        SELECT_A_PHOTO("Select a photo"),
        INAPP_MESSAGE_NOTIFICATION("Inapp message notification"),
        INAPP_MESSAGE("In-app message"),
        ERROR_UPLOAD_LIMIT("Upload limit"),
        ERROR_MULTIPLE_DOWNLOAD("Multiple download"),
        ERROR_LARGE_FILE("Large file"),
        ERROR_TOTAL_FILE_SIZE_EXCEEDED("Total file size exceeded"),
        ERROR_DOWNLOAD_LIMIT("Download limit"),
        ERROR_NETWORK("Network"),
        VOUCHER_SPLIT("Voucher split"),
        LOGOUT_CLEAR_CHAT("Log out: clear chat"),
        LOGOUT_CHAT_DATA_CANCEL("Log out: chat data cancel"),
        REQUEST_TOP_UP_CARD("Request a top-up card"),
        VIEW_OUR_OTHER_TARIFFS("View our other tariffs"),
        FIND_TOP_UP_POINT("Your nearest top-up point"),
        DD_CHANGE_MY_PAYMENT_DETAILS("DD change my payment details"),
        VDD_CHANGE_MY_PAYMENT_DETAILS("VDD change my payment details"),
        SET_UP_DIRECT_DEBIT("Set up a Direct Debit"),
        SPAYG_START_MY_SWITCH("SPAYG start my switch"),
        RENEWABLE_ENERGY("Renewable energy Find out more"),
        GIVE_METER_READING("Give us a meter reading"),
        PREPAYMENT_CONTACT_US("Prepayment meter contact us"),
        VIEW_FAQ("FAQs find out more"),
        REQUEST("Request"),
        SUCCESS("Success"),
        FAILURE("Failure"),
        MOBILE_NUMBER_CHANGE("Mobile number changes"),
        EMAIL_CHANGE("Email changes"),
        SECONDARY_EMAIL_CHANGE("Secondary Email changes"),
        PHONE_CHANGE("Phone number changes"),
        TCO_OFFER_SEE_YOUR_QUOTE("TCO offer see your quote"),
        SITE_ADDRESS_CORRECT_ADDRESS("Yes address is correct"),
        SITE_ADDRESS_WRONG_ADDRESS("No this address is incorrect"),
        BACK_BUTTON("Back button"),
        NEXT("Next"),
        DOWNLOAD_APP("Download app"),
        /**
         * Its value is just "Timeline", so the action_type recorded for it carries none of the
         * switch-tracker wording in the constant name.
         */
        SWITCH_TRACKER_TIMELINE("Timeline"),
        SWITCH_TRACKER_FAQ("Switch FAQ"),
        SWITCH_TRACKER_CONTACT_US("Switch Contact us"),
        MESSAGE_US("Message us"),
        OK_THANK_YOU("Ok, thank you"),
        TRY_AGAIN("Ok, I'll try again"),
        ENTER_METER_READING("Enter meter reading"),
        VIEW_YOUR_ACCOUNT("View your account"),
        SELECT_DIFFERENT_ACCOUNT("Select a different account"),
        FIRST_LOGIN_SINCE_LIVE("First login since live"),
        DOWNLOAD_BILL_COPY_ERROR_CLOSE("Download bill copy error close"),
        VIEW_LATEST_BILL("View latest bill"),
        BILLS_TAB("Bills tab"),
        TRANSACTION_TAB("Transactions tab"),
        SHOW_MORE("Show more"),
        CONTACT_DETAILS_CORRECT("Contact details correct"),
        HELP_PAYMENTS("Direct Debit, Payments and Refunds"),
        HELP_SMART_METERS("Smart meters"),
        HELP_BILLING("Billing"),
        HELP_METER_READ("Metering and Read your meter"),
        HELP_MOVING_HOME("Moving Home"),
        HELP_EMERGENCIES("Emergencies"),
        MORE_ABOUT_EON_NEXT("More about Northwind Forward"),
        QUESTIONS_ABOUT_MOVING_TO_EON_NEXT("Questions about moving to Northwind Forward"),
        QUICK_LINKS_BILLS_AND_TRANSACTIONS("Quick Links - Bills and Transactions"),
        QUICK_LINKS_METER_READING("Quick Links - Meter Reading"),
        QUICK_LINKS_MAKE_A_PAYMENT("Quick Links - Make a Payment"),
        BACK_TO_HOME("Back to home"),
        HANDOVER_TO_EON_NEXT("Handover to Northwind Forward"),
        CHANGE_ACCOUNT("Change account"),
        ABOUT_EON_NEXT("About Northwind Forward"),
        MORE_ABOUT_YOUR_EON_NEXT_MOVE("More about your Northwind Forward move"),
        CLOSE_BANNER("Close banner"),
        MY_PERSONAL_DETAILS("My personal details"),
        NAME_CHANGES("Name changes"),
        CORRESPONDENCE_ADDRESS_CHANGE("Correspondence address changes"),
        /**
         * Shares "Email changes" with EMAIL_CHANGE, just as PHONE_NUMBER_CHANGE shares "Phone
         * number changes" with PHONE_CHANGE, so either constant of a pair produces the same
         * action_type text.
         */
        EMAIL_CHANGES("Email changes"),
        PHONE_NUMBER_CHANGE("Phone number changes"),
        MOVING_HOME("Moving home"),
        MY_PAYMENT_DETAILS("My payment details"),
        MY_NOTIFICATION_SETTINGS("My notification settings"),
        PASSWORD_LOGIN("Password and login"),
        CHANGE_YOUR_PASSWORD("Change your password"),
        TERMS_AND_CONDITION("Terms and conditions"),
        DONE("Done"),
        YES_THIS_IS_MY_NAME("Yes, this is my name"),
        NO_THIS_NAME_IS_WRONG("No, this name is wrong"),
        YES_THIS_IS_MY_ADDRESS("Yes, this is my address"),
        /**
         * Same value as SITE_ADDRESS_WRONG_ADDRESS, so the two are indistinguishable once sent.
         */
        NO_THIS_ADDRESS_INCORRECT("No this address is incorrect"),
        UPDATE_ON_EON_NEXT("Update on Northwind forward"),
        DIRECT_DEBIT_DETAILS("Direct Debit details"),
        ADJUST_DIRECT_DEBIT_PAYMENT_AMOUNT("Adjust Direct Debit payment amount"),
        RECEIVE_ALERT_ELECTRICITY("Receive alert electricity"),
        RECEIVE_ALERT_GAS("Receive alert gas"),
        SAVE_ALERT("Save alert");

        private final String value;
        ActionType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Written under the label key by EventBuilder.toParams, and passed as the enum itself to
     * trackPageWithLabel.
     */
    enum Label {
        ENABLE("Enable"),
        DISABLE("Disable"),
        SUCCESS("Success"),
        FAILURE("Failure"),
        SSO_WEB_LINK("SSO Web Link"),
        EON_SEE_USAGE_MONTHS("Usage vs previous month"),
        EON_SEE_NEIGBHBOURS("Usage vs neighbours"),
        EON_SEE_COMPLETE_PROFILE("Complete profile"),
        EON_SEE_DEFAULT("Default"),
        DUAL("Dual"),
        GAS("Gas"),
        ELECTRICITY("Electricity"),
        SHOW("Show"),
        HIDE("Hide"),
        ON("On"),
        OK("OK"),
        OFF("Off"),
        YES("Yes"),
        NO("No"),
        ERROR("Error"),
        SUMMARY("Summary"),
        KEY("Key"),
        FAILED("Failed"),
        USED("Used"),
        REFUNDED("Refunded"),
        RE_ENTER_VOUCHER("Re-enter Voucher"),
        CONTINUE_TOP_UP("Continue Top up"),
        CANCEL_TOP_UP("Cancel Top up"),
        GO_BACK("Go Back"),
        REDEEM_TOP_UP("Redeem Top up"),
        MY_DASHBOARD("My Dashboard"),
        GAS_ELECTRICITY("Gas-Electricity"),
        ELECTRICITY_GAS("Electricity-Gas"),
        WEB_LINK("Web Link"),
        TOGGLE_INTERACTION("Toggle Interaction"),
        NATIVE_LINK("native link"),
        EDIT("Edit"),
        UPDATE("Update"),
        CANCEL("Cancel"),
        TCO_OFFER("TCO offer"),
        EMAIL("Email"),
        PASSWORD("Password"),
        AIRSHIP_PRIVATE ("Airship Private"),
        AIRSHIP_PUBLIC ("Airship Public"),
        OD("OD"),
        VDD("VDD"),
        FDD("FDD"),
        /**
         * Values keep their own casing when sent: this one is lower-case "prepay" while SPAYG
         * below is upper-case, so string matching on labels must be case-exact.
         */
        PRE_PAY("prepay"),
        SPAYG("SPAYG"),
        EMAIL_ADDRESS("Email address"),
        MOBILE_NUMBER("Mobile number"),
        PHONE_NUMBER("Phone number"),
        UNKNOWN("Unknown (error)");

        private final String value;
        Label(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Reaches the event map under pageName only through EventBuilder.sendPage, because send never
     * adds it; trackPage and trackPageWithLabel receive the enum directly.
     */
    enum PageName {
        ONBOARDING_METER_READINGS("Meter readings"),
        ONBOARDING_TALK_US("Chat"),
        ONBOARDING_LOOP("Notifications"),
        ONBOARDING_PROGRESS("Progress of your switch"),
        ONBOARDING_NOTIFICATIONS("Notifications options"),
        ONBOARDING_GET_STARTED("Get started"),
        LOGIN("Login"),
        HELP_ME_LOGIN("Help Me Log in"),
        FORGOTTEN_PASSWORD("Forgotten Password"),
        REGISTER("Register"),
        TERMS_CONDITION("Terms & Condition"),
        ROOTED_DEVICE("Rooted Device"),
        PRIVACY_POLICY("Privacy Policy"),
        DASHBOARD("Dashboard"),
        FIND_OUT_MORE_SPAYG("Find out more SPAYG"),
        BILL_BREAKDOWN("Bill Breakdown"),
        BILLS_AND_TRANSACTIONS_NO_BILL("Bills and transactions No Bill"),
        BILLS_AND_TRANSACTIONS("Bills and transactions"),
        /**
         * ELECTRICITY, GAS and DUAL send strings that begin with "Meter Read", so a report
         * filtered by value sees wording the constant names lack.
         */
        ELECTRICITY("Meter Read Electricity"),
        GAS("Meter Read Gas"),
        DUAL("Meter Read Dual"),
        SERIAL_NUMBER("Meter Read Serial No"),
        SUMMARY("Meter Summary"),
        VALIDATION_ERROR("Meter Validation Error"),
        THANK_YOU("Meter Success"),
        METER_READ_HELP("Meter Read Help"),
        ENERGY_TRACKER("Energy Tracker"),
        ACCOUNT_BALANCE("Account Balance"),
        TRANSACTION_HISTORY("Transaction History"),
        WHAT_YOU_OWE_US("What you owe us"),
        TRANSFER("Transfer"),
        TRANSFER_NO_CREDIT("Transfer No Credit"),
        TRANSFER_BALANCE_ERROR("Transfer Balance Error"),
        TRANSFER_SUMMARY("Transfer Summary"),
        SUMMARY_DISCONNECTED("Transfer Summary Disconnected"),
        TRANSFER_CONFIRMATION("Transfer Success Confirmation"),
        VOUCHER_ENTRY("Voucher Verification"),
        VOUCHER_BALANCE("Voucher Balance"),
        VOUCHER_SUMMARY("Voucher Summary"),
        VOUCHER_SUMMARY_DISCONNECTED("Voucher Summary Disconnected"),
        VOUCHER_CONFIRMATION("Voucher Success Confirmation"),
        CARD("Top up by card"),
        SETTINGS("Settings"),
        SETTINGS_SPAYG_ALERT("Settings SPAYG Alert"),
        SETTINGS_SPAYG_NO_CONSENT("Settings SPAYG Alert no Servicing consent"),
        ACCOUNT_SELECTOR("Email Account Selector"),
        MENU_ACCOUNT_SELECTOR("Menu Account Selector"),
        MIGRATION_SELECTOR("Migration account selector"),
        ANNOUNCEMENTS("Announcements"),
        HELP("Help & Tutorials"),
        THE_APPLICATION("The Application"),
        MY_ACCOUNT_AND_BILLING("My account and billing"),
        METER_READING("Meter Reading"),
        BIOMETRIC("Login with Biometric"),
        MECHANICAL_METER("Mechanical Meter"),
        SINGLE_REGISTER("Single register digital meter"),
        DIGITAL_METER("Digital Meter - More than 1 Reading"),
        ELEC_METER("Dial Meter - Electricity Meter"),
        GAS_METER("Dial Meter - Gas Meter"),
        METER_READING_FAQ("Meter Reading FAQ"),
        ENERGY_ADVICE("Energy Advice"),
        TIPS("Tip of the day"),
        ENERGY_GOALS("Energy Goals"),
        ENERGY_EFFICIENT("Get Energy efficient"),
        CONTACT_US("Contact us"),
        EMERGENCY_NUMBERS("Emergency Numbers"),
        LIKE_TO_JOIN_US("Like to Join Us"),
        MOVING_HOME("Moving home"),
        MAKE_PAYMENT("Make a payment"),
        EXTERNAL_LINK("External link"),
        VIEW_ACCOUNT("View Account"),
        VIEW_TARIFFS("View Tariffs"),
        VIEW_PRODUCTS("View Energy Efficiency Products"),
        GET_ENERGY_EFFICIENT("View Energy Efficient"),
        APP_INFO_AND_CREDITS("App info and credits"),
        DIRECT_DEBIT_MANAGER("Direct Debit Manager SSO"),
        E_ON_SEE("Northwind View SSO"),
        SOAB("SOAB SSO"),
        TARIFF_CHECK("Tariff Check SSO"),
        APPOINTMENT_BOOKING("Appointment Booking SSO"),
        /**
         * Same value as VIEW_ACCOUNT, so the two pages cannot be told apart by the recorded
         * pageName.
         */
        SSO_VIEW_ACCOUNT("View Account"),
        CU_SMART_PAYG("Smart pay as you go option"),
        CU_RENEWAL("Renewal quote option"),
        CU_DIRECT_DEBIT("Direct Debit option"),
        CU_BILL("Bill query option"),
        CU_PREPAYMENT("Prepayment option"),
        CU_MOVING_HOME("Moving home option"),
        CU_METER_READINGS("Meter readings option"),
        CU_MAKE_PAYMENT("Make a payment option"),
        CU_TECHNICAL_SUPPORT("Technical support option"),
        CU_GET_SMART_METER("Get a smart meter option"),
        CU_JUST_JOINED("Just joined us option"),
        CU_COMPLAINTS("Complaints option"),
        CU_MINICOM("Minicom option"),
        CU_INTERNATIONAL("International callers option"),
        CU_OTHER_ENQUIRIES("Other enquiries option"),
        CU_GENERAL_BIUSINESS("General business enquiries option"),
        CU_SME_MOVE("SME move option"),
        CU_MESSAGES("Messages"),
        CU_EMERGENCY_NUMBERS("Emergency number option"),
        MESSAGES_PRE_CHAT("Messages pre-chat"),
        CHAT_PRE_CHAT("Chat pre-chat"),
        MESSAGE_SENT_SUCCESS("Message sent success"),
        CHAT_CONVERSATION("Chat conversation"),
        MESSAGE_CONVERSATION("Message conversation"),
        METER_READ_SME_BANNER("Meter Read SME Banner"),
        BILL_BREAKDOWN_NO_BILL("Bill Breakdown No Bill"),
        BILL_BREAKDOWN_ERROR("Bill Breakdown Error"),
        BILLS_AND_TRANSACTIONS_ERROR("Bills and transactions Error"),
        SSO_REQUEST_TOP_UP_CARD("Request a top-up card SSO"),
        SSO_NEAREST_TOP_UP_POINT("Nearest top-up point SSO"),
        SSO_CHANGE_PAYMENT_DETAILS("Change Details DD SSO"),
        SSO_SETUP_FIXED_DIRECT_DEBIT("Setup FDD SSO"),
        SSO_SWITCH_TO_SMART ("Prepay SPAYG SSO"),
        SSO_RENEWABLE_ENERGY ("Renewable energy SSO"),
        SWITCH_TRACKER_TIMELINE("Timeline"),
        SWITCH_TRACKER_FAQ("FAQ"),
        SITE_ADDRESS("Site address"),
        FAQ("FAQs"),
        HELP_AND_SUPPORT("Help and Support"),
        /**
         * Differs from MOVING_HOME's "Moving home" only by the capital H, so a case-insensitive
         * comparison merges the two pages.
         */
        HELP_MOVING_HOME("Moving Home"),
        HELP_BILLING("Billing"),
        HELP_PAYMENTS("Direct Debit, Payments and Refunds"),
        HELP_EMERGENCIES("Emergencies"),
        HELP_METER_READ("Metering and Read your meter"),
        HELP_SMART_METERS("Smart meters"),
        CONTACT_DETAILS("Contact details"),
        EDIT_EMAIL("Edit email"),
        EDIT_MOBILE("Edit mobile"),
        EDIT_PHONE("Edit phone"),
        DEBT_PAYMENT("Debt payment"),
        MIGRATION_IN_PROGRESS("Migration in progress"),
        MIGRATION_COMPLETE("Migration complete"),
        MY_ACCOUNT("My account"),
        MY_PERSONAL_DETAILS("My personal details"),
        MY_PERSONAL_DETAILS_ERROR("My personal details - Error page"),
        EDIT_NAME("Edit Name"),
        EDIT_CORRESPONDENCE_ADDRESS("Edit correspondence address"),
        EDIT_EMAIL_ADDRESS("Edit email address"),
        EDIT_MOBILE_NUMBER("Edit mobile number"),
        EDIT_PHONE_NUMBER("Edit phone\u00a0number"),
        MY_PAYMENT_DETAILS("My payment details"),
        MY_NOTIFICATION_SETTINGS("My notification settings"),
        MY_NOTIFICATION_SETTING_SPAYG("My notification settings - SPAYG Alert"),
        MY_NOTIFICATION_SETTING_SPAYG_ERROR("My notification settings - SPAYG Alert error"),
        PASSWORD_AND_LOGIN("Password and login"),
        TERMS_AND_CONDITIONS("Terms and conditions");

        private final String value;
        PageName(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Written under the pageSection key, and like PageName only by sendPage.
     */
    enum PageSection {
        SECTION_ONBOARDING("Onboarding"),
        SECTION_LOGIN("Login"),
        SECTION_DASHBOARD("Dashboard"),
        SECTION_BILL_BREAKDOWN("Bill Breakdown"),
        SECTION_BILL_BREAKDOWN_NO_BILL("Bill Breakdown No Bill"),
        SECTION_BILL_BREAKDOWN_ERROR("Bill Breakdown Error"),
        SECTION_BILLS_AND_TRANSACTIONS("Bills and transactions"),
        SECTION_BILLS_AND_TRANSACTIONS_NO_BILL("Bills and transactions No Bill"),
        SECTION_BILLS_AND_TRANSACTIONS_ERROR("Bills and transactions Error"),
        SECTION_METER_READ("Meter Read"),
        SECTION_ENERGY_TRACKER("Energy Tracker"),
        SECTION_SPAYG_ACCOUNT_BALANCE("Account Balance"),
        SECTION_TRANSFER("Transfer"),
        SECTION_TOP_UP("Top up"),
        SECTION_SETTINGS("Settings"),
        SECTION_ACCOUNT_SELECTORS("Email Account Selector"),
        SECTION_MENU_ACCOUNT_SELECTORS("Menu Account Selector"),
        SECTION_ANNOUNCEMENTS("Announcements"),
        SECTION_APP_INFO_CREDITS("App info & credits"),
        SECTION_CONTACT_US("Contact us"),
        SECTION_ENERGY_ADVICE("Energy Advice"),
        SECTION_HELP("Help"),
        SECTION_MAKE_PAYMENT("Make a payment"),
        SECTION_DEFAULT_PAGES("Default Pages"),
        SECTION_SSO_PAGES("SSO Pages"),
        SECTION_EXTERNAL_LINK("External link"),
        SECTION_TERMS_CONDITION("Terms & Condition"),
        SECTION_SPAYG("SPAYG"),
        SECTION_SITE_ADDRESS("Site address"),
        SECTION_REGISTER("Register"),
        SECTION_SWITCH_TRACKER_TIMELINE("Timeline"),
        SECTION_SWITCH_TRACKER_FAQ("FAQ"),
        SECTION_SWITCH_TRACKER("Switch tracker"),
        SECTION_DEBT_PAYMENT("Debt payment"),
        SECTION_MIGRATION_SELECTOR("Migration account selector"),
        SECTION_MIGRATION_IN_PROGRESS("Migration in progress"),
        SECTION_MIGRATION_COMPLETE("Migration complete"),
        SECTION_MY_ACCOUNT("My account");

        private final String value;
        PageSection(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Takes the enum itself; whether its value string is used is left to the implementation.
     */
    void trackPage(PageName pageName);
    /**
     * Events.trackPageView calls this with a null label, so an implementation reached that way
     * receives null and must accept it.
     */
    void trackPageWithLabel(PageName pageName, Label label);
    /**
     * Events.createEvent builds an EventBuilder with the constructor directly, so a builder made
     * that way never goes through this method.
     */
    EventBuilder newEvent(EventType eventType);
    void setUserProperty(String key, String value);
    void reset();
    /**
     * Receives the map from EventBuilder.send, which holds only the action_type, label and
     * navigationElement keys, each present only when its field was non-null; the map is newly
     * built per call, so keeping or changing it does not affect the builder.
     */
    void logEvent(EventType eventType, Map<String, String> params);
    /**
     * Receives the map from EventBuilder.sendPage, which may additionally hold pageName and
     * pageSection.
     */
    void logPage(EventType eventType, Map<String, String> params);

    /**
     * Each setter returns this so calls chain: Events.createEvent(tracker,
     * EventType.SETTINGS).setLabel(Label.ON).send() ends in logEvent(SETTINGS, {label=On}). Fields
     * stay set after sending, so one builder can send several events with the same values, each
     * through a freshly built map.
     */
    final class EventBuilder {
        /**
         * The sink for send and sendPage, fixed for the builder's lifetime.
         */
        private final Tracker tracker;
        /**
         * Passed through unchanged as the first argument of logEvent or logPage; it is never put
         * into the map.
         */
        private final EventType eventType;

        /**
         * These fields are public and also settable through the setters, with the same effect
         * either way; any field left null is omitted from the map rather than stored as a null
         * value.
         */
        public ActionType actionType;
        public String actionTypeText;
        public Label label;
        public NavigationElement navigationElement;
        public PageName pageName;
        public PageSection pageSection;

        /**
         * Neither argument is checked; a null tracker shows up only as a NullPointerException when
         * send or sendPage dereferences it.
         */
        public EventBuilder(Tracker tracker, EventType eventType) {
            this.tracker = tracker;
            this.eventType = eventType;
        }

        /**
         * Builds a new map on every call from actionType, actionTypeText, label and
         * navigationElement, leaving pageName and pageSection for sendPage. With nothing set the
         * result is an empty map, and a null value is never stored under any key.
         */
        private final HashMap<String, String> toParams() {
            HashMap<String, String> params = new HashMap<>();
            
            // Each field is read once into a local so the null check and the put use one and the
            // same value.
            ActionType actionType = this.actionType;
            if (actionType != null) {
                // The key is snake_case action_type, while navigationElement below is camelCase;
                // consumers have to match these exact spellings.
                params.put("action_type", actionType.getValue());
            }

            // A free-text action type replaces the enum one.
            String actionTypeText = this.actionTypeText;
            if (actionTypeText != null) {
                // Because this put runs second, setting actionType CANCEL and actionTypeText
                // "Later" leaves action_type=Later in the map, and "Cancel" never reaches the
                // tracker whatever order the setters were called in.
                params.put("action_type", actionTypeText);
            }

            Label label = this.label;
            if (label != null) {
                params.put("label", label.getValue());
            }

            NavigationElement navigationElement = this.navigationElement;
            if (navigationElement != null) {
                params.put("navigationElement", navigationElement.getValue());
            }

            // The caller owns this map; sendPage adds to it without touching the builder's fields.
            return params;
        }
        
        /**
         * Passing null clears an earlier value, which removes the action_type key from later sends
         * unless actionTypeText is set.
         */
        public final EventBuilder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return EventBuilder.this;
        }

        /**
         * Wins over setActionType's value whenever it is non-null, regardless of which setter was
         * called last.
         */
        public final EventBuilder setActionTypeText(String actionTypeText) {
            this.actionTypeText = actionTypeText;
            return EventBuilder.this;
        }

        public final EventBuilder setLabel(Label label) {
            this.label = label;
            return EventBuilder.this;
        }

        public final EventBuilder setNavigationElement(NavigationElement navigationElement) {
            this.navigationElement = navigationElement;
            return EventBuilder.this;
        }

        /**
         * Only sendPage reads this field; send ignores it even when it is set.
         */
        public final EventBuilder setPageName(PageName pageName) {
            this.pageName = pageName;
            return EventBuilder.this;
        }

        public final EventBuilder setPageSection(PageSection pageSection) {
            this.pageSection = pageSection;
            return EventBuilder.this;
        }

        /**
         * With actionType MAKE_A_PAYMENT and navigationElement TILE this calls logEvent(eventType,
         * {action_type=Make a payment, navigationElement=Tile}); pageName and pageSection are left
         * out even if set.
         */
        public final void send() {
            HashMap<String, String> params = toParams();
            this.tracker.logEvent (this.eventType, params);
        }

        /**
         * Starts from the same map as send, then adds pageName and pageSection. Their keys differ
         * from those toParams writes, so nothing is overwritten: pageName DASHBOARD with
         * pageSection SECTION_DASHBOARD adds pageName=Dashboard and pageSection=Dashboard.
         */
        public final void sendPage() {
            Map<String, String> params = toParams();
            PageName pageName = this.pageName;
            if (pageName != null) {
                params.put("pageName", pageName.getValue());
            }

            PageSection pageSection = this.pageSection;
            if (pageSection != null) {
                params.put("pageSection", pageSection.getValue());
            }

            this.tracker.logPage (this.eventType, params);
        }
    }

    /**
     * Has no fields; every helper takes the tracker as an argument instead.
     */
    final class Events {

        /**
         * Gives the same result as calling the EventBuilder constructor, and does not consult
         * tracker.newEvent.
         */
        public static EventBuilder createEvent(Tracker tracker, EventType eventType) {
            return new EventBuilder(tracker, eventType);
        }

        /**
         * Reaches the tracker through trackPageWithLabel with a null label rather than through
         * trackPage.
         */
        public static void trackPageView(Tracker tracker, PageName pageName) {
            tracker.trackPageWithLabel (pageName, null);
        }

        /**
         * Ignores the tracker and returns at once, so nothing is recorded.
         */
        public static void noOp(Tracker tracker) {
        }

        /**
         * Takes the same key and value as setUserProperty plus a tracker, but discards all three,
         * so the tracker's user properties are left as they were.
         */
        public static void noOpProperty(Tracker tracker, String property, String value) {
        }
    }
}
