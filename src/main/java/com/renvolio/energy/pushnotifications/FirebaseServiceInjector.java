/*
 * Static setters that store ChatPreferences and UserSession in EonFirebaseMessagingService's
 * package-visible fields, overwriting any earlier value without checks.
 */
package com.renvolio.energy.pushnotifications;

import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.UserSession;

public final class FirebaseServiceInjector {
    public static void injectChatSession(EonFirebaseMessagingService instance, ChatPreferences chatPreferences) {
        instance.chatSession = chatPreferences;
    }

    public static void injectRepository(EonFirebaseMessagingService instance, UserSession userSession) {
        instance.repository = userSession;
    }
}
