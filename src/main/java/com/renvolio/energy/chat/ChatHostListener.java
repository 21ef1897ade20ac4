package com.renvolio.energy.chat;

/**
 * Hears the state of the live chat and of the secure messages, which the dashboard shows as
 * notification tiles.
 */
public interface ChatHostListener {

    void onNewMessagesChanged(boolean newMessages);

    void onMessagesChanged(boolean visible);

    void onChatChanged(boolean visible);
}
