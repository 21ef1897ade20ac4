/*
 * Keeps state for two parallel chat sessions, a live chat and a messages thread, in one
 * SharedPreferences file, with a secure key, index, subject and cookie per side plus flags for
 * unseen chats and messages. A side counts as having a session when its secure key is non-empty.
 * startPendingSessions moves to a background thread and, for each side with a stored key, resumes
 * it through a ChatSessionResumer built from that side's index and the current push token. Session
 * clears use a blocking commit, while single-value setters use apply.
 */
package com.renvolio.energy.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvolio.energy.chat.data.model.ewt.PickList;
import com.renvolio.energy.chat.session.ChatSessionResumer;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

/**
 * Manages Chat shared preferences.
 */
public final class ChatPreferences {
    private final Context context;
    private final SharedPreferences preferences;
    private static final String KEY_NEW_CHATS = "KEY_NEW_CHATS";
    private static final String KEY_NEW_MESSAGES = "KEY_NEW_MESSAGES";
    private static final String KEY_CHAT_SECURE_KEY = "KEY_CHAT_SECURE_KEY";
    private static final String KEY_MESSAGES_SECURE_KEY = "KEY_MESSAGES_SECURE_KEY";
    private static final String KEY_CHAT_INDEX = "KEY_CHAT_INDEX";
    private static final String KEY_MESSAGES_INDEX = "KEY_MESSAGES_INDEX";
    private static final String KEY_CHAT_SUBJECT = "KEY_CHAT_SUBJECT";
    private static final String KEY_MESSAGES_SUBJECT = "KEY_MESSAGES_SUBJECT";
    private static final String KEY_CHAT_COOKIE = "KEY_CHAT_COOKIE";
    private static final String KEY_MESSAGES_COOKIE = "KEY_MESSAGES_COOKIE";


    public ChatPreferences(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE, and every getter and setter below reads and writes this
        // one named file.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("CHAT_SHARED_PREF", 0);
        this.preferences = sharedPreferences;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * An unset key reads back as an empty string, so this stays false until setChatSecureKey
     * stores a non-empty value.
     */
    public final boolean hasChatSession() {
        return this.getChatSecureKey().length() > 0;
    }

    public final boolean hasMessagesSession() {
        return this.getMessagesSecureKey().length() > 0;
    }

    public final boolean hasNewChats() {
        return this.preferences.getBoolean(KEY_NEW_CHATS, false);
    }

    public final boolean hasNewMessages() {
        return this.preferences.getBoolean(KEY_NEW_MESSAGES, false);
    }

    /**
     * doAsync runs the action off the calling thread, so this returns before any session is
     * resumed and the caller cannot wait for the outcome.
     */
    public final void startPendingSessions() {
        Context context = this.context;
        PendingSessionsAction pendingSessionsAction = new PendingSessionsAction();
        org.jetbrains.anko.AsyncKt.doAsync(context, pendingSessionsAction);
    }

    public final String getChatSecureKey() {
        String string = this.preferences.getString(KEY_CHAT_SECURE_KEY, "");
        // The null check keeps the result non-null, so callers such as hasChatSession can call
        // length() on it directly.
        return string != null ? string : "";
    }

    public final String getMessagesSecureKey() {
        String string = this.preferences.getString(KEY_MESSAGES_SECURE_KEY, "");
        return string != null ? string : "";
    }

    /**
     * true selects the messages index and false the chat index; for example, after setIndex(5,
     * true), getIndex(true) gives 5, while getIndex(false) still gives 0 if it was never set.
     */
    public final int getIndex(boolean kind) {
        return kind
                ? this.preferences.getInt(KEY_MESSAGES_INDEX, 0)
                : this.preferences.getInt(KEY_CHAT_INDEX, 0);
    }

    public final String getChatSubject() {
        String string = this.preferences.getString(KEY_CHAT_SUBJECT, "");
        return string != null ? string : "";
    }

    public final String getMessagesSubject() {
        String string = this.preferences.getString(KEY_MESSAGES_SUBJECT, "");
        return string != null ? string : "";
    }

    public final String getChatCookie() {
        String string = this.preferences.getString(KEY_CHAT_COOKIE, "");
        return string != null ? string : "";
    }

    public final String getMessagesCookie() {
        String string = this.preferences.getString(KEY_MESSAGES_COOKIE, "");
        return string != null ? string : "";
    }

    /**
     * commit writes synchronously, so hasChatSession returns false as soon as this returns, and
     * the messages keys are left as they were.
     */
    public final void clearChatSession() {
        this.preferences.edit()
                .remove(KEY_CHAT_SECURE_KEY)
                .remove(KEY_CHAT_INDEX)
                .remove(KEY_CHAT_COOKIE)
                .commit();
    }

    public final void clearMessagesSession() {
        this.preferences.edit()
                .remove(KEY_MESSAGES_SECURE_KEY)
                .remove(KEY_MESSAGES_INDEX)
                .remove(KEY_MESSAGES_SUBJECT)
                .remove(KEY_MESSAGES_COOKIE)
                .commit();
    }

    /**
     * apply writes to disk in the background but updates the in-memory values at once, so a
     * hasNewChats call right after this sees the new flag.
     */
    public final void setNewChats(boolean n) {
        this.preferences.edit().putBoolean(KEY_NEW_CHATS, n).apply();
    }

    public final void setNewMessages(boolean n) {
        this.preferences.edit().putBoolean(KEY_NEW_MESSAGES, n).apply();
    }

    public final void setChatSecureKey(String key) {
        this.preferences.edit().putString(KEY_CHAT_SECURE_KEY, key).apply();
    }

    public final void setMessagesSecureKey(String key) {
        this.preferences.edit().putString(KEY_MESSAGES_SECURE_KEY, key).apply();
    }

    /**
     * Uses the same boolean as getIndex: true writes the messages index and false writes the chat
     * index.
     */
    public final void setIndex(int n, boolean kind) {
        if (kind) {
            this.preferences.edit().putInt(KEY_MESSAGES_INDEX, n).apply();
        } else {
            this.preferences.edit().putInt(KEY_CHAT_INDEX, n).apply();
        }
    }

    /**
     * Only the pick list's text is stored, and getChatSubject later returns it as a plain string.
     */
    public final void setChatSubject(PickList pickList) {
        this.preferences.edit().putString(KEY_CHAT_SUBJECT, pickList.getText()).apply();
    }

    public final void setMessagesSubject(PickList pickList) {
        this.preferences.edit().putString(KEY_MESSAGES_SUBJECT, pickList.getText()).apply();
    }

    public final void setChatCookie(String cookie) {
        this.preferences.edit().putString(KEY_CHAT_COOKIE, cookie).apply();
    }

    public final void setMessagesCookie(String cookie) {
        this.preferences.edit().putString(KEY_MESSAGES_COOKIE, cookie).apply();
    }

    /**
     * Runs in the background and resumes any stored chat and messages sessions.
     */
    private final class PendingSessionsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

        /**
         * Reads the push token once and passes it to both resumers; the boolean argument follows
         * getIndex, with false for the chat side and true for messages.
         */
        public void startSessions(org.jetbrains.anko.AnkoAsyncContext<Context> receiver) {
            UAirship airship = UAirship.shared();

            PushManager pushManager = airship.getPushManager();

            String pushId = pushManager.getPushToken();
            // Each side is checked on its own, so a stored chat key alone creates one resumer and
            // no stored key creates none.
            if (!TextUtils.isEmpty(getChatSecureKey()))
            {
                new ChatSessionResumer(getContext(), ChatPreferences.this, pushId, false, getIndex(false)).resume();
            }

            if (!TextUtils.isEmpty(getMessagesSecureKey()))
            {
                new ChatSessionResumer(getContext(), ChatPreferences.this, pushId, true, getIndex(true)).resume();
            }
        }

        /**
         * The Function1 entry point that doAsync calls with its AnkoAsyncContext; it returns Unit
         * because the work produces no value.
         */
        @Override
        public Object invoke(Object o) {
            startSessions((org.jetbrains.anko.AnkoAsyncContext) o);
            return kotlin.Unit.INSTANCE;
        }

        /**
         * super(1) gives the lambda an arity of one, matching the single receiver argument that
         * invoke takes.
         */
        PendingSessionsAction() {
            super(1);
        }

    }

}
