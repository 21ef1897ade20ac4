package com.renvolio.energy.chat.session;

import android.content.Context;

import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.chat.data.model.ChatData;
import com.renvolio.energy.chat.data.model.request.NotificationsRequest;
import com.renvolio.energy.chat.files.ChatConnection;

import org.cometd.client.BayeuxClient;

import logging.core.ErrorLogger;

/**
 * Hands a stored chat or messages session back to the chat server, by its secure key and SRV
 * cookie, with this device's push id and the transcript position already seen, so that the
 * adviser's replies keep arriving as pushes once no chat screen is open. Blocks: run it off the
 * main thread.
 */
public final class ChatSessionResumer implements ChatConnection {

    private static final long TIMEOUT_MILLIS = 10000L;

    private final Context context;
    private final ChatPreferences state;
    private final String pushId;
    private final boolean messages;
    private final int index;
    private BayeuxClient client;

    public ChatSessionResumer(Context context, ChatPreferences state, String pushId, boolean messages, int index) {
        this.context = context;
        this.state = state;
        this.pushId = pushId;
        this.messages = messages;
        this.index = index;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public BayeuxClient getClient() {
        return client;
    }

    @Override
    public boolean usesMessageChannel() {
        return messages;
    }

    @Override
    public ChatPreferences getState() {
        return state;
    }

    public void resume() {
        try {
            client = createClient(createCometDUrl());
            ensureConnected();
            client.handshake();
            if (client.waitFor(TIMEOUT_MILLIS, BayeuxClient.State.CONNECTED)) {
                ensureConnected();
                NotificationsRequest request = new NotificationsRequest(new ChatData(), pushId, getSessionKey(), messages, index);
                client.getChannel(createChannelId()).publish(request.build(), (channel, reply) -> {
                    ErrorLogger.logInfo("Resumed chat: %s", reply.getJSON());
                    client.disconnect();
                });
            } else {
                client.disconnect();
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }
}
