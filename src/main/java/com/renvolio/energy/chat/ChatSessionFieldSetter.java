/*
 * Static setters that store ChatPreferences, UserSession and Tracker instances in the chatHelper,
 * sessionManager and tracker fields of a given ChatAttachmentFragment.
 */
package com.renvolio.energy.chat;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;

public final class ChatSessionFieldSetter {
    public static void setChatPreferences(ChatAttachmentFragment $this, ChatPreferences chatPreferences) {
        $this.chatHelper = chatPreferences;
    }

    public static void setUserSession(ChatAttachmentFragment $this, UserSession sessionManager) {
        $this.sessionManager = sessionManager;
    }

    /**
     * This setter takes a Tracker and writes it to the fragment's tracker field.
     */
    public static void setSessionManager(ChatAttachmentFragment $this, Tracker tracker) {
        $this.tracker = tracker;
    }
}
