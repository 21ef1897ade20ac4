/*
 * Predicate that MessageAdapter passes to findIndexOf to locate a message. A candidate matches
 * when its text equals the target's, with two null texts counting as equal, and both remote
 * indexes are the same.
 */
package com.renvolio.energy.chat;

import com.renvolio.energy.chat.message.ChatMessage;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

// Matches messages with the same text and remote index.
final class MessageMatcher implements Function1<ChatMessage, Boolean> {

    final ChatMessage target;

    MessageMatcher(ChatMessage chatMessage) {
        this.target = chatMessage;
    }

    @Override
    public Boolean invoke(ChatMessage chatMessage) {
        return Objects.equals(chatMessage.getText(), this.target.getText()) && chatMessage.getRemoteIndex() == this.target.getRemoteIndex();
    }
}
