/*
 * Runs one chat conversation over a CometD Bayeux client and reports everything that happens to a
 * ChatService.ChatListener. start stores the chat data, handshakes, subscribes to the channel,
 * then sends either a fresh channel request or a notifications request when reconnecting. Every
 * server reply, and every message pushed on the subscribed channel, goes through processResponse.
 * processResponse updates the last index and secure key, sends each message to a listener callback
 * by its type, and handles chat end and errors. Outgoing requests are published from a background
 * thread, with most replies handed to the UI thread. The session also watches cellular and Wi-Fi
 * networks, disconnecting when a network is lost and restarting when one becomes available.
 */
package com.renvolio.energy.chat.files

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.renvolio.energy.chat.ChatPreferences
import com.renvolio.energy.chat.data.model.ChatData
import com.renvolio.energy.chat.data.model.message.MessageResponse
import com.renvolio.energy.chat.data.model.message.Messages
import com.renvolio.energy.chat.data.model.request.ChannelRequest
import com.renvolio.energy.chat.data.model.request.DisconnectRequest
import com.renvolio.energy.chat.data.model.request.NotificationsRequest
import com.renvolio.energy.chat.data.model.request.SendMessageRequest
import com.renvolio.energy.chat.data.model.request.StartTypeRequest
import com.renvolio.energy.chat.data.model.request.StopTypeRequest
import com.renvolio.energy.chat.message.ChatError
import com.renvolio.energy.chat.message.ChatMessage
import com.renvolio.energy.format.ChatUtilsKt.logChat
import com.renvolio.energy.format.ChatUtilsKt.logMessage
import com.renvolio.energy.util.DateTimeFormats
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

import java.util.Date
import java.util.Timer

import kotlin.concurrent.schedule

import org.cometd.bayeux.Message
import org.cometd.bayeux.client.ClientSessionChannel
import org.cometd.client.BayeuxClient
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

@Instrumented
class ChatSession(
    private val context: Context,
    private val chatHelper: ChatPreferences,
    private val chatKey: String?,
    private val listener: ChatService.ChatListener,
    agentMode: Boolean,
    private var reconnecting: Boolean
) : ConnectivityManager.NetworkCallback(), ChatConnection, ChatService {

    /**
     * Fixed per session from agentMode; it chooses which secure key, subject and index slots are
     * written and whether the first message is sent automatically after the channel request.
     */
    val usesMessageChannel = agentMode
    override fun usesMessageChannel() = usesMessageChannel
    override fun getContext() = context
    override fun getState() = chatHelper
    val gson: Gson = createGson()
    val channelId: String = createChannelId()
    private val client: BayeuxClient
    override fun getClient() = client
    /**
     * Property initializers and the init block run in source order, so cometDUrl is already set
     * when the init block below passes it to createClient.
     */
    val cometDUrl: String = createCometDUrl()
    /**
     * Assigned only by start; onAvailable and updateSecureKey read it, so calling them before
     * start throws UninitializedPropertyAccessException.
     */
    private lateinit var chatData: ChatData
    /**
     * Set once the automatic first message is scheduled and never reset, so that send happens at
     * most once per session object.
     */
    private var settingUp = false
    /**
     * Assigned in registerNetworkMonitor; closeSession reads it, so it expects start to have run
     * first.
     */
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Highest message index from the latest server batch; sendMessage shows a local message at
     * lastIndex + 1 before the server assigns a real index.
     */
    private var lastIndex = 0

    init {
        client = createClient(cometDUrl)
        ensureConnected()
    }

    override fun sendStartTyping() {
        val startTypeRequest = StartTypeRequest(sessionKey)
        ensureConnected()
        doAsync {
            // The publish runs on a background thread, and its reply is only logged back on the UI
            // thread.
            client.getChannel(channelId).publish(startTypeRequest.build(), object : ClientSessionChannel.MessageListener {
                override fun onMessage(channel: ClientSessionChannel, p0: Message) {
                    uiThread {
                        logMessage(p0)
                    }
                }
            })
        }
    }

    override fun sendStopTyping() {
        val stopTypeRequest = StopTypeRequest(sessionKey)
        // Stop-typing is only published while the client reports connected; otherwise the call
        // does nothing.
        if (client.isConnected) {
            ensureConnected()
            doAsync {
                client.getChannel(channelId).publish(stopTypeRequest.build(), object : ClientSessionChannel.MessageListener {
                    override fun onMessage(channel: ClientSessionChannel, p0: Message) {
                        uiThread {
                            logMessage(p0)
                        }
                    }
                })
            }
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // Only acts if the client has dropped; setting reconnecting makes subscribe send a
        // notifications request instead of a new channel request, and also skips the automatic
        // first message.
        if (client.isDisconnected) {
            listener.onAgentJoined()
            reconnecting = true
            start(chatData)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        listener.onChatClosed()
        // The disconnect reply is logged on whatever thread the client calls back on, not through
        // uiThread.
        client.disconnect(object : ClientSessionChannel.MessageListener {
            override fun onMessage(channel: ClientSessionChannel, p0: Message) {
                logMessage(p0)
            }
        })
    }

    private fun registerNetworkMonitor() {
        // With more than one transport type set, a network with any of them matches, so both
        // cellular and Wi-Fi trigger the callbacks.
        val builder = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val networkRequest = builder.build()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager = cm
        // Registering the same callback twice throws IllegalArgumentException; this happens when
        // onAvailable calls start again, and the catch turns it into a warning.
        try {
            connectivityManager.registerNetworkCallback(networkRequest, this)
        } catch (e: IllegalArgumentException) {
            timber.log.Timber.w("connectivityManager callback already registered")
        }
    }

    private fun closeSession() {
        ensureConnected()
        doAsync {
            // The disconnect runs in the background, while unregistering below happens at once
            // without waiting for its reply.
            client.disconnect(object : ClientSessionChannel.MessageListener {
                override fun onMessage(channel: ClientSessionChannel, p0: Message) {
                    uiThread {
                        logMessage(p0)
                    }
                }
            })
        }
        // Unregistering a callback that is not registered throws IllegalArgumentException, so a
        // second close only logs a warning.
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (e: IllegalArgumentException) {
            timber.log.Timber.w("connectivityManager already unregistered")
        }
    }

    private fun sendDisconnect() {
        val disconnectRequest = DisconnectRequest(sessionKey)
        ensureConnected()
        doAsync {
            // When the reply arrives, the stored chat session is cleared only in the non-message
            // mode. closeSession is called outside the uiThread block, so it may run before that
            // block.
            client.getChannel(channelId).publish(disconnectRequest.build(), object : ClientSessionChannel.MessageListener {
                override fun onMessage(channel: ClientSessionChannel, message: Message) {
                    uiThread {
                        logMessage(message)
                        if (!this@ChatSession.usesMessageChannel) {
                            state.clearChatSession()
                        }
                    }
                    closeSession()
                }
            })
        }
    }

    private fun getMessageDate(message: Messages): Date {
        // utcTime is passed straight to Date(long), so it is treated as milliseconds since the
        // epoch.
        return Date(message.utcTime)
    }

    private fun startHandshake() {
        logChat("Handshake")
        client.batch {
            // onConnected fires for every handshake reply, successful or not, before
            // onHandshakeResult checks the outcome.
            client.handshake(object : ClientSessionChannel.MessageListener {
                override fun onMessage(channel: ClientSessionChannel, p0: Message) {
                    listener.onConnected()
                    onHandshakeResult(p0)
                }
            })
        }
    }

    private fun isFromAgent(message: Messages): Boolean {
        return message.from.type == "Agent"
    }

    private fun onHandshakeResult(message: Message) {
        logMessage(message)
        // Only a successful handshake goes on to subscribe; a failure stops the setup chain and
        // reports ChatError.GENERIC.
        if (message.isSuccessful) {
            processResponse(message)
            subscribe()
        } else {
            timber.log.Timber.e("ExampleChat: Error doing Handshake")
            listener.onSendResult(usesMessageChannel, ChatError.GENERIC)
        }
    }

    private fun handleFileUploaded(message: Messages) {
        updateIndex(message.index, usesMessageChannel)
        // Uploads from an Agent are reported as files sent and any other sender as files received,
        // both with the file size from userData.
        if (message.from.type == "Agent") {
            listener.onFileSent(message.userData, getMessageDate(message), message.from.nickname, message.userData.fileSize)
        } else {
            listener.onFileReceived(message.userData, getMessageDate(message), message.userData.fileSize)
        }
    }

    private fun handleIdleAlert(message: Messages) {
        listener.onTextMessage(message.text, getMessageDate(message))
    }

    private fun processResponse(message: Message) {
        // The raw Bayeux message JSON is parsed as a MessageResponse; a null response or null data
        // makes the whole call do nothing.
        val json: String = message.json
        val response = gson.fromJson<MessageResponse>(json, MessageResponse::class.java)
        response?.let { it ->
            it.data?.let { data ->
                lastIndex = data.messages.maxByOrNull { it.index }?.index ?: lastIndex
                updateSecureKey(data.secureKey)
                for (message2 in data.messages) {
                    // Message types are matched as exact strings; any type not listed falls to the
                    // else branch.
                    when (message2.type) {
                        "Message" -> {
                            handleChatMessage(message2)
                        }
                        "TypingStarted" -> {
                            handleTypingStarted(message2)
                        }
                        "TypingStopped" -> {
                            handleTypingStopped(message2)
                        }
                        "IdleAlert" -> {
                            handleIdleAlert(message2)
                        }

                        "IdleClose" -> {
                            listener.onIncomingMessage(message2.text, message2.from.nickname, getMessageDate(message2), isFromAgent(message2))
                        }
                        "ParticipantLeft" -> {
                            handleParticipantLeft(message2)
                        }
                        "ParticipantJoined" -> {
                            handleParticipantJoined(message2)
                        }
                        "FileUploaded" -> {
                            handleFileUploaded(message2)
                        }
                        "PushUrl" -> {
                            handlePushUrl(message2)
                        }
                        else -> {
                            val from = message2.type
                            val text = message2.text
                            // Unknown types are shown as a normal incoming message, built from the
                            // type and text with the separator " - ".
                            listener.onIncomingMessage(DateTimeFormats.join(" - ", from, text), message2.from.nickname, getMessageDate(message2), isFromAgent(message2))
                        }
                    }
                }
                // On chat end, onChatClosed publishes a disconnect request whose reply also calls
                // closeSession, and closeSession is also called directly here.
                if (data.chatEnded) {
                    listener.onChatEnded()
                    onChatClosed()
                    closeSession()
                }

                data.errors?.let { errs ->
                    if (errs.isEmpty()) { return }
                    // Only the first error code is turned into a ChatError for the listener, while
                    // every error is logged before the chat is closed.
                    listener.onSendResult(usesMessageChannel, (ChatError.Companion).fromErrorCode(errs.first().code))
                    for (responseError in errs) {
                        timber.log.Timber.e("ExampleChat: %s", "${responseError.code} ${responseError.advice}")
                    }
                    onChatClosed()
                }
            }
        }
    }

    private fun handleChatMessage(it: Messages) {
        updateIndex(it.index, usesMessageChannel)
        // Anything not sent by "Client" is shown as incoming. The client's own message comes back
        // with its server index and RECEIVED status.
        if (it.from.type != "Client") {
            listener.onIncomingMessage(it.text, it.from.nickname, getMessageDate(it), isFromAgent(it))
        } else {
            listener.onMessageReceived(it.text, getMessageDate(it), it.index, ChatMessage.MessageStatus.RECEIVED)
        }
    }

    private fun handleParticipantJoined(it: Messages) {
        // An Agent joining updates the displayed name, an External participant triggers the
        // chat-ended notice, and other participant types are ignored.
        if(it.from.type == "Agent") {
            listener.onUserNameChanged(it.from.nickname)
        } else if(it.from.type == "External"){
            listener.onChatEndedNotice()
        }
    }

    private fun handleParticipantLeft(message2: Messages) {
    }

    private fun handleTypingStarted(it: Messages) {
        // Typing events are only passed on when they come from an Agent, and they carry only the
        // nickname.
        if(it.from.type == "Agent") {
            listener.onNicknameUpdated(it.from.nickname)
        }
    }

    private fun handleTypingStopped(it: Messages) {
        if(it.from.type == "Agent") {
            listener.onAgentNicknameSet(it.from.nickname)
        }
    }

    private fun handlePushUrl(it: Messages) {
        // A pushed URL moves the stored index forward and is shown as an agent message.
        updateIndex(it.index, usesMessageChannel)
        listener.onAgentMessage(it.text, it.from.nickname, getMessageDate(it))
    }

    private fun sendChannelRequest() {
        logChat("Request")
        // The request is built from the current chatData, chatKey and mode; building it again for
        // the log gives the same request that is published.
        val channelRequest = ChannelRequest(chatData, chatKey, usesMessageChannel)
        logChat("ExampleChat request: " + channelRequest.build().toString())
        ensureConnected()
        doAsync {
            client.getChannel(channelId).publish(channelRequest.build(), object : ClientSessionChannel.MessageListener {
                override fun onMessage(channel: ClientSessionChannel, p0: Message) {
                    uiThread {
                        logMessage(p0)

                        if (p0.isSuccessful) {
                            logChat("Result of Request")
                            processResponse(p0)
                            listener.onConnected()
                            // The automatic send happens only on first contact: message mode, not
                            // reconnecting, and not already scheduled.
                            if (usesMessageChannel && !reconnecting && !settingUp) { // If firstContact, send the message directly
                                settingUp = true
                                // The timer thread is not a daemon; cancelling it in finally ends
                                // that thread after its one task, even if sendMessage throws. The
                                // 500 ms task runs on the timer thread, not the UI thread.
                                val setupTimer = Timer("SettingUp", false)
                                setupTimer.schedule(500L) {
                                    try {
                                        chatData.message?.let { msg ->
                                            sendMessage(msg)
                                        }
                                    } finally {
                                        setupTimer.cancel()
                                    }
                                }
                            }
                            // Returning here skips the error report below, which is only reached
                            // for an unsuccessful reply.
                            return@uiThread
                        }
                        timber.log.Timber.e("ExampleChat: Error requesting chat")
                        listener.onSendResult(usesMessageChannel, ChatError.GENERIC)
                    }
                }
            })
        }
    }

    private fun sendNotificationsRequest() {
        val notificationsRequest = NotificationsRequest(chatData, chatKey, sessionKey, usesMessageChannel)
        ensureConnected()
        doAsync {
            // Used only on reconnect with a session key; onChatRestored is called for every reply,
            // successful or not.
            client.getChannel(channelId).publish(notificationsRequest.build(), object : ClientSessionChannel.MessageListener {
                override fun onMessage(channel: ClientSessionChannel, p0: Message) {
                    uiThread {
                        logMessage(p0)
                        listener.onChatRestored()
                    }
                }
            })
        }
    }

    private fun updateIndex(index: Int, message: Boolean) {
        // The mode flag chooses which stored index slot state updates.
        state.setIndex(index, message)
    }

    private fun updateSecureKey(secureKey: String?) {
        // A null key leaves the stored state unchanged. A subject is stored with the key only when
        // its text is non-empty, in the slot for the current mode.
        secureKey?.let { key ->
            if (usesMessageChannel) {
                state.setMessagesSecureKey(key)
                chatData.subject?.let { chatSubject ->
                    if (!chatSubject.text.isNullOrEmpty()) {
                        state.setMessagesSubject(chatSubject)
                    }
                }
            } else {
                state.setChatSecureKey(key)
                chatData.subject?.let { chatSubject ->
                    if (!chatSubject.text.isNullOrEmpty()) {
                        state.setChatSubject(chatSubject)
                    }
                }
            }
        }
    }

    private fun subscribe() {
        logChat("Subscribe")
        ensureConnected()
        // The first listener handles every message later pushed on the channel; the second handles
        // only the reply to the subscribe request itself.
        client.getChannel(channelId).subscribe({ channel: ClientSessionChannel, response: Message ->
            timber.log.Timber.d("ExampleChat: Received from channel")
            logMessage(response)
            processResponse(response)
        }, { _: ClientSessionChannel, m1: Message ->
            logMessage(m1)
            if (m1.isSuccessful) {
                logChat("Result of the subscription")
                processResponse(m1)
                // After onAvailable sets reconnecting, a non-empty sessionKey resumes with a
                // notifications request. An empty one falls back to a fresh channel request, as on
                // first start.
                if (reconnecting && sessionKey.isNotEmpty()) {
                    sendNotificationsRequest()
                } else {
                    sendChannelRequest()
                }
            } else {
                timber.log.Timber.e("ExampleChat: Error subscribing")
                listener.onSendResult(usesMessageChannel, ChatError.GENERIC)
            }
        })
    }

    override fun onChatClosed() {
        sendDisconnect()
    }

    override fun disconnect() = closeSession()

    override fun sendMessage(message: String) {
        // The message is shown as SENT before publishing. For example, with lastIndex 7 it is
        // shown with index 8.
        listener.onMessageReceived(message, Date(), lastIndex + 1, ChatMessage.MessageStatus.SENT)
        val messageRequest = SendMessageRequest(sessionKey, message)
        ensureConnected()
        doAsync {
            var callback = object : ClientSessionChannel.MessageListener {
                override fun onMessage(channel: ClientSessionChannel, p0: Message) {
                    uiThread {
                        if (!p0.isSuccessful) {
                            // On failure the message is shown again as ERROR at lastIndex + 1,
                            // read when the reply arrives, so it can differ from the index used
                            // above if other replies changed lastIndex.
                            listener.onMessageReceived(message, Date(), lastIndex + 1, ChatMessage.MessageStatus.ERROR)
                        } else {
                            processResponse(p0)
                        }
                    }
                }
            }
            client.getChannel(channelId).publish(messageRequest.build(), callback)
        }
    }

    override fun start(data: ChatData) {
        // chatData must be set before the handshake, because the subscribe and channel request
        // steps it triggers read it. The network monitor is registered after the handshake has
        // been started.
        chatData = data
        startHandshake()
        registerNetworkMonitor()
    }

}
