/*
 * Sets the four public dependency fields of a ContactUsFragment, one static method per field, with
 * no null check. Each setter must run before the matching getter is called, and setChatHelper also
 * before onResume, or the fragment throws UninitializedPropertyAccessException.
 */
package com.renvolio.energy.contact;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

public final class ContactUsFragmentInjector {

    public static void setChatHelper(ContactUsFragment fragment, ChatPreferences chatHelper) {
        fragment.chatHelper = chatHelper;
    }

    public static void setModelUtils(ContactUsFragment fragment, AccountInfoHelper modelUtils) {
        fragment.modelUtils = modelUtils;
    }

    public static void setSessionManager(ContactUsFragment fragment, UserSession sessionManager) {
        fragment.sessionManager = sessionManager;
    }

    public static void setTracker(ContactUsFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}
