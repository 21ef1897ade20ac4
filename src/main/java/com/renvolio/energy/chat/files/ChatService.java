package com.renvolio.energy.chat.files;

import com.renvolio.energy.chat.data.model.ChatData;
import com.renvolio.energy.chat.data.model.message.UserData;
import com.renvolio.energy.chat.message.ChatError;
import com.renvolio.energy.chat.message.ChatMessage;

import java.util.Date;

/**
 * One chat with the chat server, live or asynchronous (messages): ChatSession drives it over
 * CometD, and the screens talk to it through these calls.
 */
public interface ChatService {

    /** Connects and opens the chat with the form's data, or resumes the stored one. */
    void start(ChatData data);

    void sendMessage(String message);

    void sendStartTyping();

    void sendStopTyping();

    /** Leaves the connection; the chat stays open on the server. */
    void disconnect();

    /** Ends the chat on the server, then disconnects. */
    void onChatClosed();

    /**
     * What the session reports to its screen. Each screen takes what it shows; the rest do nothing.
     */
    interface ChatListener {

        /** Waiting for an adviser. */
        default void onConnected() {
        }

        /** The connection came back; the transcript is fetched again. */
        default void onAgentJoined() {
        }

        /** The connection is lost. */
        default void onChatClosed() {
        }

        /** The stored chat was resumed. */
        default void onChatRestored() {
        }

        /** An adviser joined under this name. */
        default void onUserNameChanged(String name) {
        }

        default void onNicknameUpdated(String nickname) {
        }

        default void onAgentNicknameSet(String nickname) {
        }

        /** A message of the customer's own: sending, delivered or failed. */
        default void onMessageReceived(String text, Date date, int remoteIndex, ChatMessage.MessageStatus status) {
        }

        default void onIncomingMessage(String message, String sender, Date date, boolean isAgent) {
        }

        /** A link the adviser pushed. */
        default void onAgentMessage(String text, String name, Date date) {
        }

        /** A notice, such as the idle alert. */
        default void onTextMessage(String text, Date date) {
        }

        /** A file the customer sent. */
        default void onFileReceived(UserData userData, Date date, String size) {
        }

        /** A file the adviser sent. */
        default void onFileSent(UserData userData, Date date, String sender, String size) {
        }

        /** An error; the flag tells the messages channel from the live chat. */
        default void onSendResult(Boolean messages, ChatError error) {
        }

        default void onChatEnded() {
        }

        default void onChatEndedNotice() {
        }
    }
}
