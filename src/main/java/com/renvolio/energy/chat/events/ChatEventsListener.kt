package com.renvolio.energy.chat.events

/**
 * A screen that shows the state of the customer's chats.
 */
interface ChatEventsListener {

    fun onChatStateChanged(logged: Boolean)

    fun onNewChatsChanged(newChats: Boolean) {
    }

    fun onChatStatusChanged(active: Boolean) {
    }

    fun onTitlesChanged(subtitle: String, email: String)
}
