/*
 * Runs a live support chat screen. onCreate builds a ChatSession with the push token, this
 * fragment as callback and a flag for whether a secure chat key exists. onViewCreated then wires
 * the message list, send button, typing notifications and send-icon switching, and starts the
 * session with buildChatData(). The session reports back through the ChatUiCallback methods; most
 * of those that touch views post their work with runOnUiThread, adding ChatMessage rows to the
 * MessageAdapter or updating the status line. Views are looked up through a per-id cache that
 * onDestroyView empties, and chatEnded, set by the end notice, makes loadAvatar refuse later file
 * access.
 */
package com.renvolio.energy.chat;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.chat.data.model.FormData;
import com.renvolio.energy.chat.data.model.message.UserData;
import com.renvolio.energy.chat.files.ChatService;
import com.renvolio.energy.chat.files.ChatSession;
import com.renvolio.energy.chat.message.ChatError;
import com.renvolio.energy.chat.message.ChatMessage;
import com.renvolio.energy.common.ChatParticipant;
import com.renvolio.energy.format.DialogShowKt;
import com.renvolio.energy.format.TextWatcherKt;
import com.grppl.android.shell.CMBeon2.R;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.Date;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

/**
 * Chat conversation screen that is also the session's callback and the target of its own end-chat
 * dialog, so one object both drives the ChatService and receives its events.
 */
public final class ChatFragment extends ChatAttachmentFragment implements ChatParticipant.CommonDialogListener, ChatUiCallback {
    /**
     * Becomes true only inside the UI-thread runnable of onChatEndedNotice, through setChatEnded;
     * loadAvatar reads it to decide between opening a file and showing an alert.
     */
    private boolean chatEnded;

    /**
     * Created in onCreate and disconnected in onDestroy; every use outside onCreate checks it for
     * null first.
     */
    private ChatService chatService;
    /**
     * Assigned in setupChat, so callbacks that read it through getChatListAdapter assume
     * onViewCreated has already run; none of them check it for null.
     */
    private MessageAdapter chatListAdapter;

    /**
     * Map from view id to the View found for it; created lazily by findChatView and emptied by
     * clearViewCache when the view hierarchy is destroyed.
     */
    private HashMap viewCache5;

    /**
     * Selects the status text and dot colour that showConnectionStatus applies to the system
     * message line.
     */
    public enum ConnectionState {
        CONNECTING,
        WAITING_ADVISOR,
        CONNECTED_ADVISOR,
        DISCONNECTED,
        OFFLINE
    }

    /**
     * Builder exposed as the Companion field, giving callers a static-style newInstance.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Only the Companion field below calls this, passing null; it just delegates to the
         * private constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Arguments are attached only when formData is non-null; with null the fragment is
         * returned with no argument bundle at all.
         */
        public final ChatFragment newInstance(FormData formData) {
            ChatFragment fragment = new ChatFragment();
            if (formData != null) {
                Bundle bundle = ChatAttachmentFragment.Companion.buildArguments(formData);
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }

    public static final ChatFragment.Factory Companion = new Factory(null);

    /**
     * Used for the dialog's FIRST option: the session is told the chat is closed, then an END_CHAT
     * click from the alert is tracked, and the tracking happens even when chatService is null.
     */
    private void endChat() {
        if (this.chatService != null) {
            ChatService service = this.chatService;
            service.onChatClosed();
        }

        Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
        event.setActionType(Tracker.ActionType.END_CHAT);
        event.setNavigationElement(Tracker.NavigationElement.ALERT);
        event.send();
    }

    /**
     * Used for the dialog's SECOND option: the session is dropped and the hosting activity
     * provider is asked to show its connection error screen.
     */
    private  void disconnectChat() {
        if (this.chatService != null) {
            ChatService service = this.chatService;
            service.disconnect();
        }
        getChatActivityProvider().showConnectionError();
    }

    /**
     * Resolves the text and tint on the calling thread, then posts only the view update to the UI
     * thread. For example CONNECTED_ADVISOR with a non-null agentName gives the connected_to
     * string, a space and the name, with a blue dot, while OFFLINE and DISCONNECTED both give a
     * bordeaux dot.
     */
    private void showConnectionStatus(ConnectionState status, String agentName) {
        final Drawable dot = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_chat_status_dot, null);
        // Lime yellow is only the starting value; every enum case overwrites it, so it survives
        // only through the default branch.
        int colorRes = ResourcesCompat.getColor(getResources(), R.color.rb_lime_yellow, null);
        // holds the status text for the UI thread runnable
        final Ref.ObjectRef<String> statusText = new Ref.ObjectRef<>();
        // Pre-set so the default branch still leaves a readable text.
        statusText.element = getString(R.string.connecting);
        switch (status) {
            case CONNECTING: {
                statusText.element = getString(R.string.connecting);
                colorRes = ResourcesCompat.getColor(getResources(), R.color.rb_grey, null);
                break;
            }
            case WAITING_ADVISOR: {
                statusText.element = getString(R.string.waiting_for_advisor);
                colorRes = ResourcesCompat.getColor(getResources(), R.color.rb_lime_yellow, null);
                break;
            }
            case CONNECTED_ADVISOR: {
                statusText.element = getString(R.string.connected_to);
                // A null name leaves just the connected_to string with no trailing space.
                if (agentName != null) {
                    statusText.element = statusText.element + " " + agentName;
                }
                colorRes = ResourcesCompat.getColor(getResources(), R.color.rb_blue, null);
                break;
            }
            case DISCONNECTED: {
                statusText.element = getString(R.string.disconnected_from_advisor);
                colorRes = ResourcesCompat.getColor(getResources(), R.color.rb_bordeaux, null);
                break;
            }
            case OFFLINE: {
                statusText.element = getString(R.string.offline);
                colorRes = ResourcesCompat.getColor(getResources(), R.color.rb_bordeaux, null);
                break;
            }
            default:
                break;
        }

        // colorRes holds a resolved colour value from getColor, not a resource id, and valueOf
        // wraps it into a single-colour state list.
        final ColorStateList colorStates = ColorStateList.valueOf(colorRes);
        // getDrawable can return null; the tint is then skipped and the text is still set, with a
        // null start drawable.
        if (dot != null) {
            DrawableCompat.setTintList(dot, colorStates);
        }

        // When the fragment is not attached to an activity the status change is dropped without
        // any error.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    TextView system_message_text = (TextView)findChatView(R.id.system_message_text);
                    system_message_text.setText(statusText.element);
                    ((TextView)findChatView(R.id.system_message_text))
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(dot, (Drawable)null, (Drawable)null, (Drawable)null);
                }
            });
        }

    }

    /**
     * Static accessors let the anonymous runnables and listeners below read and write the private
     * fields of the enclosing fragment.
     */
    private static  final MessageAdapter getChatListAdapter(ChatFragment fragment) {
        return fragment.chatListAdapter;
    }

    private static  final ChatService getChatService(ChatFragment fragment) {
        return fragment.chatService;
    }

    private static  final void setChatEnded(ChatFragment fragment, boolean ended) {
        fragment.chatEnded = ended;
    }

    /**
     * Retries a message: the adapter row is updated at once, then 500 ms later the text is sent
     * through the session and a SEND click is tracked. If the fragment has no view, nothing is
     * posted, so the adapter changes but the text is not sent.
     */
    @Override
    public void onChatStateChanged(final ChatMessage message) {
        MessageAdapter adapter = this.chatListAdapter;
        adapter.resendMessage(message);
        View view = this.getView();
        if(view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ChatService service = getChatService(ChatFragment.this);
                    if(service != null) {
                        service.sendMessage(message.getText());
                    }

                    Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.GENERIC_CLICK);
                    event.setActionType(Tracker.ActionType.SEND);
                    event.send();
                }
            }, 500L);

        }

    }

    /**
     * Only clears the new-chat flag on the helper; the screen itself is updated by
     * onChatEndedNotice.
     */
    @Override
    public void onChatEnded() {
        getChatHelper().setNewChats(false);

    }

    /**
     * Builds a SENT row that carries the remote index and status, and hands it to
     * addOrUpdateMessage, which decides whether an existing row is replaced or a new one added.
     */
    @Override
    public void onMessageReceived(final String text, final Date date, final int remoteIndex, final ChatMessage.MessageStatus status) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    MessageAdapter adapter = getChatListAdapter(ChatFragment.this);
                    // The trailing int and null are passed unchanged to the ChatMessage
                    // constructor alongside the named values.
                    ChatMessage chatMessage = new ChatMessage(text, ChatMessage.MessageType.SENT, date, null, (UserData)null, null, false, status, remoteIndex, 120, null);
                    adapter.addOrUpdateMessage(chatMessage);
                }
            });

        }
    }

    /**
     * Marks the status OFFLINE and disables attachments by swapping to the disabled icon and
     * removing the click listener; onChatRestored reverses both.
     */
    @Override
    public void onChatClosed() {
        showConnectionStatus(ConnectionState.OFFLINE, (String)null);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    ((ImageView)findChatView(R.id.button_chatbox_attach))
                            .setImageResource(R.drawable.ic_chat_attachment_icon_disabled);
                    ((ImageView)findChatView(R.id.button_chatbox_attach)).setOnClickListener(null);
                }
            });
        }
    }

    /**
     * The new name is shown as the connected advisor in the status line.
     */
    @Override
    public void onUserNameChanged(final String name) {
        showConnectionStatus(ConnectionState.CONNECTED_ADVISOR, name);
    }

    /**
     * Resets the status to CONNECTING and empties the whole message list on the UI thread.
     */
    @Override
    public void onAgentJoined() {
        showConnectionStatus(ConnectionState.CONNECTING, (String)null);
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    MessageAdapter adapter = getChatListAdapter(ChatFragment.this);
                    adapter.clearMessages();
                }
            });
        }
    }

    /**
     * The nickname argument is not used; the call only hides the typing indicator.
     */
    @Override
    public void onAgentNicknameSet(final String nickname) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    TextView typing_view = (TextView)findChatView(R.id.typing_view);
                    typing_view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returning true consumes the key; the end-chat dialog or progress view is shown instead of
     * closing.
     */
    @Override
    public boolean onCloseKeyPressed() {
        showEndChatDialog();
        return true;
    }

    /**
     * A null path is ignored; otherwise the file is sent with the second sendFile flag set to
     * false.
     */
    @Override
    public void onFilePathSelected(String filePath) {
        if (filePath != null) {
            sendFile(filePath, false);
        }
    }

    /**
     * With a non-empty secure key this shows a three-option dialog that targets this fragment with
     * request id 15, which onDialogOption matches to handle the choice; a null or empty key skips
     * the dialog and only shows the activity's progress view.
     */
    private void showEndChatDialog() {
        CharSequence chatKey = getChatHelper().getChatSecureKey();
        boolean shouldShowEndDialog = chatKey != null && chatKey.length() != 0;
        if(shouldShowEndDialog) {
            ChatParticipant dialog = ChatParticipant.newInstance(getString(R.string.what_would_you_do), getString(R.string.end_chat), getString(R.string.view_dashboard), getString(R.string.cancel), 15);
            dialog.setTargetFragment(this, 0);
            DialogShowKt.showPlainDialog(dialog, getFragmentManager(), "CommonDialogFragment");
        } else {
            getChatActivityProvider().showProgress();
        }
    }

    /**
     * Empty input does nothing. Otherwise the box is cleared before sending, and the SEND click is
     * tracked even when chatService is null.
     */
    private  void sendMessage() {
        EditText chat_input = (EditText)findChatView(R.id.edittext_chatbox);
        String message = chat_input.getText().toString();
        if(message.length() > 0) {
            ((EditText)findChatView(R.id.edittext_chatbox)).setText("");
            ChatService service = chatService;
            if(service != null) {
                service.sendMessage(message);
            }

            Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.GENERIC_CLICK);
            event.setActionType(Tracker.ActionType.SEND);
            event.send();
        }
    }

    /**
     * Adds an INFO row with the given text and date and no sender or file data.
     */
    @Override
    public void onTextMessage(final String text, final Date date) {
        Activity activity = this.getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    MessageAdapter adapter = getChatListAdapter(ChatFragment.this);
                    ChatMessage chatMessage = new ChatMessage(text, ChatMessage.MessageType.INFO, date, null, (UserData)null, (String)null, false, null, 0, 504, null);
                    adapter.addOrUpdateMessage(chatMessage);
                }
            });
        }

    }

    /**
     * Back is consumed the same way as the close key, routing through showEndChatDialog.
     */
    @Override
    public boolean onBackPressed() {
        showEndChatDialog();
        return true;
    }

    /**
     * The runnable adds an END row, hides the keyboard, hides the input area, marks the status
     * DISCONNECTED and finally sets chatEnded, so after this the user can no longer type and
     * loadAvatar refuses files.
     */
    @Override
    public void onChatEndedNotice() {
        Activity activity = this.getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    MessageAdapter adapter = getChatListAdapter(ChatFragment.this);
                    String endText = getString(R.string.chat_has_ended);
                    ChatMessage.MessageType type = ChatMessage.MessageType.END;
                    ChatMessage chatMessage = new ChatMessage(endText, type, null, null, null, null, false, null, 0, 508, null);
                    adapter.addOrUpdateMessage(chatMessage);
                    getActivityCallbacks().hideKeyboard((EditText)ChatFragment.this.findChatView(R.id.edittext_chatbox));

                    LinearLayout layout_chatbox = (LinearLayout)ChatFragment.this.findChatView(R.id.layout_chatbox);
                    layout_chatbox.setVisibility(View.GONE);

                    ChatFragment.this.showConnectionStatus(ConnectionState.DISCONNECTED, (String)null);
                    ChatFragment.setChatEnded(ChatFragment.this, true);

                }
            });

        }
    }

    /**
     * Adds a RECEIVED row with sender and agent flag, then hides the typing indicator because the
     * typed message has arrived.
     */
    @Override
    public void onIncomingMessage(final String message, final String sender, final Date date, final boolean isAgentText) {
        Activity activity = this.getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    MessageAdapter adapter = getChatListAdapter(ChatFragment.this);
                    ChatMessage chatMessage = new ChatMessage(message, ChatMessage.MessageType.RECEIVED, date, sender, (UserData)null, null, isAgentText, null, 0, 432, null);
                    adapter.addOrUpdateMessage(chatMessage);
                    TextView typing_view = (TextView)ChatFragment.this.findChatView(R.id.typing_view);
                    typing_view.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * The indicator text is built on the calling thread as nickname, a space and the
     * typing_message string; a null nickname is appended by StringBuilder as the text null.
     */
    @Override
    public void onNicknameUpdated(final String nickname) {
        Activity activity = getActivity();
        if (activity != null) {
            final String typingText = (new StringBuilder()).append(nickname).append(" ").append(activity.getString(R.string.typing_message)).toString();
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    TextView typing_view = (TextView)findChatView(R.id.typing_view);
                    typing_view.setText(typingText);
                    // The view is fetched a second time from findChatView; both lookups return the
                    // same cached instance.
                    typing_view = (TextView)findChatView(R.id.typing_view);
                    typing_view.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * userData must be non-null, since its file name becomes the row text; the size string is
     * stored with the row as given.
     */
    @Override
    public void onFileReceived(final UserData userData, final Date date, final String size) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    MessageAdapter adapter = getChatListAdapter(ChatFragment.this);
                    // Row type FILE_SENT with the agent flag false, passed to the adapter like
                    // every other row.
                    ChatMessage chatMessage = new ChatMessage(userData.getFileName(), ChatMessage.MessageType.FILE_SENT, date, null, userData, size, false, null, 0, 456, null);
                    adapter.addOrUpdateMessage(chatMessage);
                }
            });
        }

    }

    /**
     * Same as onFileReceived but with row type FILE_RECEIVED and the agent flag true; the sender
     * argument is not used.
     */
    @Override
    public void onFileSent(final UserData userData, final Date date, final String sender, final String size) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    MessageAdapter adapter = getChatListAdapter(ChatFragment.this);
                    ChatMessage chatMessage = new ChatMessage(userData.getFileName(), ChatMessage.MessageType.FILE_RECEIVED, date, null, userData, size, true, null, 0, 392, null);
                    adapter.addOrUpdateMessage(chatMessage);
                }
            });
        }
    }

    /**
     * Shows an alert whose text is the string resource taken from error; success is not read here,
     * and error must be non-null when the runnable runs.
     */
    @Override
    public void onSendResult(final Boolean success, final ChatError error) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {

                    ChatFragment fragment = ChatFragment.this;
                    String errorText = fragment.getString(error.getStringRes());
                    fragment.showAlertDialog(errorText);
                }
            });
        }
    }

    /**
     * Called once the session is up, moving the status to waiting for an advisor.
     */
    @Override
    public void onConnected() {
        showConnectionStatus(ConnectionState.WAITING_ADVISOR, (String)null);
    }

    /**
     * The push token from the Urban Airship PushManager is handed to the session; the key check
     * calls length() on getChatSecureKey() directly, so that value must be non-null here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UAirship airship = UAirship.shared();
        PushManager pushManager = airship.getPushManager();
        String pushId = pushManager.getPushToken();
        boolean hasSecureKey = getChatHelper().getChatSecureKey().length() > 0;
        chatService = new ChatSession(requireContext(), getChatHelper(), pushId, this, false, hasSecureKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_list, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        getChatHelper().setNewChats(false);

    }

    /**
     * The session is disconnected before the superclass teardown runs.
     */
    @Override
    public void onDestroy() {
        if (chatService != null) {
            chatService.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Order matters: the adapter is created and attached before service.start, because callbacks
     * dereference chatListAdapter without a null check, and the status line shows CONNECTING until
     * the session reports otherwise.
     */
    private void setupChat() {
        getTracker().trackPage(Tracker.PageName.CHAT_CONVERSATION);
        showConnectionStatus(ConnectionState.CONNECTING, null);
        ((ImageView)findChatView(R.id.button_chatbox_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChatFragment.this.sendMessage();
            }
        });
        ((RecyclerView)findChatView(R.id.message_list)).setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Both flags are set together, so how rows appear on screen depends on the order in which
        // the adapter keeps them.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        RecyclerView message_list = (RecyclerView)findChatView(R.id.message_list);
        message_list.setLayoutManager(layoutManager);
        // The adapter gets this fragment as its ChatUiCallback, so adapter events come back to
        // methods such as loadAvatar and onChatStateChanged.
        chatListAdapter = new MessageAdapter((ChatUiCallback)this, false);
        RecyclerView message_list2 = (RecyclerView)findChatView(R.id.message_list);
        MessageAdapter adapter = chatListAdapter;

        message_list2.setAdapter(adapter);
        ChatService service = chatService;
        if(service != null) {
            service.start(buildChatData());
        }

        EditText edittext_chatbox = (EditText)findChatView(R.id.edittext_chatbox);
        // onTyping receives the 5000 ms value plus a start and a stop callback; each callback
        // looks up the session again at call time, so a null session is simply skipped.
        TextWatcherKt.onTyping(edittext_chatbox, 5000L, new Function0<Unit>() {

            public final void startTyping() {
                ChatService typingService = ChatFragment.getChatService(ChatFragment.this);
                if(typingService != null) {
                    typingService.sendStartTyping();
                }

            }

            @Override
            public Unit invoke() {
                this.startTyping();
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {

            public final void stopTyping() {
                ChatService typingService = ChatFragment.getChatService(ChatFragment.this);
                if (typingService != null) {
                    typingService.sendStopTyping();
                }

            }

            @Override
            public Unit invoke() {
                this.stopTyping();
                return Unit.INSTANCE;
            }
        });
        EditText edittext_chatbox3 = (EditText)findChatView(R.id.edittext_chatbox);
        // Only the send icon follows the text; the click listener stays active and sendMessage
        // itself ignores empty input.
        TextWatcherKt.onTextChanged(edittext_chatbox3, new Function1<String, Unit>() {
            public final void updateSendButton(String text) {
                // The enabled icon is used for any non-empty text, including text of only spaces.
                boolean hasText = text.length() > 0;
                ImageView sendButton;
                int iconRes;
                if(hasText) {
                    sendButton = (ImageView)findChatView(R.id.button_chatbox_send);
                    iconRes = R.drawable.ic_chat_send;
                    sendButton.setImageResource(iconRes);
                } else {
                    sendButton = (ImageView)findChatView(R.id.button_chatbox_send);
                    iconRes = R.drawable.ic_chat_send_disabled;
                    sendButton.setImageResource(iconRes);
                }

            }

            @Override
            public Unit invoke(String text) {
                this.updateSendButton(text);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * setupChat runs on each new view, so a recreated view gets a fresh adapter and a new session
     * start.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupChat();
    }

    /**
     * Touches views directly rather than through runOnUiThread, so it has to be called on the UI
     * thread; it restores the enabled icon and routes taps to uploadAttachment.
     */
    @Override
    public void onChatRestored() {
        ((ImageView)findChatView(R.id.button_chatbox_attach)).setImageResource(R.drawable.ic_chat_attachment_icon);
        ((ImageView)findChatView(R.id.button_chatbox_attach)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ChatFragment.this.uploadAttachment();
            }
        });
    }

    /**
     * After the chat has ended, a not-available alert replaces the file access; before that, the
     * user file is loaded into img through attachUserFile.
     */
    @Override
    public void loadAvatar(UserData userData, ImageView img, boolean sent) {
        if(chatEnded) {
            String notAvailableText = getString(R.string.sorry_file_not_available);
            showAlertDialog(notAvailableText);
        } else {
            attachUserFile(userData, img, sent, false);
        }

    }

    /**
     * Request id 15 is the one set by showEndChatDialog. FIRST ends the chat, SECOND disconnects
     * and tracks a back-to-dashboard click, and any other action only tracks a cancel. Other
     * request ids go to the superclass.
     */
    @Override
    public void onDialogOption(ChatParticipant.DialogAction action, int requestId) {
        if(requestId == 15) {
            switch (action) {
                case FIRST:
                    endChat();
                    break;

                case SECOND: {
                    disconnectChat();
                    Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
                    event.setActionType(Tracker.ActionType.BACK_TO_DASHBOARD);
                    event.setNavigationElement(Tracker.NavigationElement.ALERT);
                    event.send();
                    break;
                }

                default: {
                    Tracker.EventBuilder event = getTracker().newEvent(Tracker.EventType.GENERIC_CLICK);
                    event.setActionType(Tracker.ActionType.CANCEL);
                    event.setNavigationElement(Tracker.NavigationElement.ALERT);
                    event.send();
                    break;
                }
            }
        } else {
            super.onDialogOption(action, requestId);
        }
    }

    /**
     * Looks in the cache first and otherwise searches the current root view. When there is no root
     * view, null is returned and nothing is cached. An id absent from the layout is stored as
     * null, so it is searched again on every call.
     */
    public View findChatView(int id) {
        if (this.viewCache5 == null) {
            this.viewCache5 = new HashMap();
        }

        View view = (View)this.viewCache5.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache5.put(id, view);
        }
        return view;
    }

    /**
     * Called from onDestroyView so cached views from a destroyed hierarchy are not returned for a
     * later one.
     */
    @Override
    public void clearViewCache() {
        if(this.viewCache5 != null) {
            this.viewCache5.clear();
        }
    }

    /**
     * The cache is cleared after the superclass has torn down the view, so the next findChatView
     * searches the new root.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
