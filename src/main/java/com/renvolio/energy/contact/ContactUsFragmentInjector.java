package com.renvolio.energy.contact;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.misc.AccountInfoHelper;

/**
 * Sets the fragment's dependency fields with no checks. Passing null leaves the matching getter
 * throwing.
 */
public final class ContactUsFragmentInjector {

    public static void injectChatHelper(ContactUsFragment fragment, ChatPreferences chatHelper) {
        fragment.chatHelper = chatHelper;
    }

    public static void injectModelUtils(ContactUsFragment fragment, AccountInfoHelper modelUtils) {
        fragment.modelUtils = modelUtils;
    }

    public static void injectSessionManager(ContactUsFragment fragment, UserSession sessionManager) {
        fragment.sessionManager = sessionManager;
    }

    public static void injectTracker(ContactUsFragment fragment, Tracker tracker) {
        fragment.tracker = tracker;
    }
}
