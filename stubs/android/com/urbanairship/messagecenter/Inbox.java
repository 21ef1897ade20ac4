/*
 * Stand-in for Airship's message-center inbox (see UAirship): the messages that pushes brought,
 * newest first, kept in the app's preferences as JSON. Listeners hear of every change. There is no
 * server to fetch from, so a fetch reports success with what the inbox holds.
 */
package com.urbanairship.messagecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.UAirship;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Inbox {

    private static final String KEY_MESSAGES = "inbox_messages";

    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    public interface MessageFilter {
        boolean accept(Message message);
    }

    private final SharedPreferences preferences;
    private final List<Message> messages = new ArrayList<>();
    private final List<InboxListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Inbox(Context context) {
        preferences = context.getSharedPreferences(UAirship.PREFERENCES, Context.MODE_PRIVATE);
        try {
            JSONArray stored = new JSONArray(preferences.getString(KEY_MESSAGES, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject json = stored.getJSONObject(i);
                messages.add(new Message(json.getString("id"), json.optString("title", null),
                        json.optString("body", null), json.optBoolean("read")));
            }
        } catch (JSONException e) {
            messages.clear();
        }
    }

    public void fetchMessages(FetchMessagesCallback callback) {
        mainHandler.post(() -> callback.onFinished(true));
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (Message message : messages) {
            count += message.read ? 0 : 1;
        }
        return count;
    }

    public synchronized Message getMessage(String messageId) {
        for (Message message : messages) {
            if (message.getMessageId().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    /** The messages that the filter accepts, or all of them when it is null. */
    public synchronized List<Message> getMessages(MessageFilter filter) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (filter == null || filter.accept(message)) {
                result.add(message);
            }
        }
        return result;
    }

    public void addListener(InboxListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InboxListener listener) {
        listeners.remove(listener);
    }

    /** Adds the message of a push, or replaces the one with its id. */
    public void addMessage(String messageId, String title, String body) {
        synchronized (this) {
            Message old = getMessage(messageId);
            messages.remove(old);
            messages.add(0, new Message(messageId, title, body, false));
        }
        changed();
    }

    /**
     * This stub only marks the messages read on the device and saves them to preferences, unlike
     * Airship's inbox, which also syncs the read state to its server.
     */
    public void markMessagesRead(Collection<String> messageIds) {
        synchronized (this) {
            for (Message message : messages) {
                message.read |= messageIds.contains(message.getMessageId());
            }
        }
        changed();
    }

    /**
     * This stub only removes the messages on the device and saves the rest to preferences, unlike
     * Airship's inbox, which also syncs the deletions to its server.
     */
    public void deleteMessages(Collection<String> messageIds) {
        synchronized (this) {
            for (Iterator<Message> iterator = messages.iterator(); iterator.hasNext(); ) {
                if (messageIds.contains(iterator.next().getMessageId())) {
                    iterator.remove();
                }
            }
        }
        changed();
    }

    private void changed() {
        JSONArray stored = new JSONArray();
        synchronized (this) {
            try {
                for (Message message : messages) {
                    stored.put(new JSONObject().put("id", message.getMessageId()).put("title", message.getTitle())
                            .put("body", message.getBody()).put("read", message.read));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        preferences.edit().putString(KEY_MESSAGES, stored.toString()).apply();
        mainHandler.post(() -> {
            for (InboxListener listener : listeners) {
                listener.onInboxUpdated();
            }
        });
    }
}
