/*
 * Static setters that store a ChatPreferences and a SessionManager in the chatHelper and
 * sessionHelper fields of a given ChatActivity.
 */
package com.renvolio.energy.chat;

import com.renvolio.energy.common.SessionManager;

public final class ChatActivityFieldSetter {
    public static void setChatPreferences(ChatActivity $this, ChatPreferences chatPreferences) {
        $this.chatHelper = chatPreferences;
    }

    public static void setSessionManager(ChatActivity $this, SessionManager sessionManager) {
        $this.sessionHelper = sessionManager;
    }
}
