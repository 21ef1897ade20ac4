/*
 * Runs the live chat conversation screen. It inflates the chat layout and wires the message list,
 * input box, send button and attach button. Once the views exist, it starts the ChatService
 * session that onCreate built. The session reports back through the ChatUiCallback methods; each
 * one does nothing without an attached activity and otherwise wraps its work in runOnUiThread,
 * turning events into ChatMessage rows through addMessageToList or toggling the typing line. Back
 * and close keys both open an end-chat dialog under request code 15, whose answer ends the chat,
 * disconnects, or is tracked as a cancel. Order matters: onCreate must build the presenter before
 * onViewCreated calls setupViews, which creates the adapter that every later list update uses.
 */
package com.renvolio.energy.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bills.ids.ResourceIds;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.NavigationElement;
import com.renvolio.energy.analytics.Tracker.PageName;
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
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatListFragment extends ChatAttachmentFragment implements ChatParticipant.CommonDialogListener, ChatUiCallback {

    public static final Companion Companion = new Companion(null);
    /**
     * Set once the end notice has been shown. After that, loadAvatar refuses to open files and
     * shows a not-available alert instead. Nothing here resets it.
     */
    private boolean chatEnded;
    /**
     * Created in setupViews; addMessageToList and onChatStateChanged use it without a null check,
     * so they rely on the views having been set up first.
     */
    private MessageAdapter chatListAdapter;
    /**
     * Null when onCreate ran without a context; every use checks for null, so sends, typing
     * signals and disconnects then do nothing.
     */
    private ChatService chatPresenter;
    /**
     * View lookups keyed by resource id, created lazily in getCachedView and emptied when the view
     * is destroyed.
     */
    private HashMap viewCache7;

    /**
     * The adapter decides whether the message becomes a new row or updates an existing one. The
     * scroll is posted 50 ms later rather than run at once, so it happens after the adapter change
     * has been queued.
     */
    private final void addMessageToList(ChatMessage message) {
        MessageAdapter messageAdapter = this.chatListAdapter;
        messageAdapter.addOrUpdateMessage(message);
        RecyclerView recyclerView = (RecyclerView) getCachedView(ResourceIds.message_list);
        // Scroll back to the newest message once the list has been updated.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ((RecyclerView) getCachedView(ResourceIds.message_list)).smoothScrollToPosition(0);
            }
        }, 50L);
    }

    /**
     * Used by the dialog's second option: stops the session, then asks the host activity for its
     * connection-error state, which happens even when there is no session.
     */
    private final void disconnectChat() {
        ChatService chatService = this.chatPresenter;
        if (chatService != null) {
            chatService.disconnect();
        }
        getChatActivityProvider().showConnectionError();
    }

    /**
     * Used by the dialog's first option: tells the session the chat was closed and records an
     * END_CHAT click on the alert.
     */
    private final void endChat() {
        ChatService chatService = this.chatPresenter;
        if (chatService != null) {
            chatService.onChatClosed();
        }
        EventBuilder eventBuilder = getTracker().newEvent(EventType.NAVIGATION_CLICK);
        eventBuilder.setActionType(ActionType.END_CHAT);
        eventBuilder.setNavigationElement(NavigationElement.ALERT);
        eventBuilder.send();
    }

    /**
     * Sends only non-empty input, and the box is cleared before the session call, so a second tap
     * sends nothing. Whitespace still counts as input: " " has length 1 and is sent.
     */
    private final void sendText() {
        EditText editText = (EditText) getCachedView(ResourceIds.edittext_chatbox);
        String text = editText.getText().toString();
        if (text.length() > 0) {
            ((EditText) getCachedView(ResourceIds.edittext_chatbox)).setText("");
            ChatService chatService = this.chatPresenter;
            if (chatService != null) {
                chatService.sendMessage(text);
            }
            EventBuilder eventBuilder = getTracker().newEvent(EventType.GENERIC_CLICK);
            eventBuilder.setActionType(ActionType.SEND);
            eventBuilder.send();
        }
    }

    /**
     * Called from onViewCreated. Reverse layout together with stackFromEnd puts adapter position 0
     * at the bottom beside the input box, which is why addMessageToList scrolls to position 0.
     */
    private final void setupViews() {
        getTracker().trackPage(PageName.MESSAGE_CONVERSATION);
        LinearLayout linearLayout = (LinearLayout) getCachedView(ResourceIds.system_message);
        // The system message takes no space until it is shown.
        linearLayout.setVisibility(View.GONE);
        getChatActivityProvider().showCloseButton();
        ((ImageView) getCachedView(ResourceIds.button_chatbox_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                sendText();
            }
        });
        RecyclerView recyclerView = (RecyclerView) getCachedView(ResourceIds.message_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(ResourceIds.message_list);
        recyclerView2.setLayoutManager(linearLayoutManager);
        this.chatListAdapter = new MessageAdapter(this, true);
        RecyclerView recyclerView3 = (RecyclerView) getCachedView(ResourceIds.message_list);
        MessageAdapter messageAdapter = this.chatListAdapter;
        recyclerView3.setAdapter(messageAdapter);
        // Starting the session here, after the adapter is attached, means any callback that adds a
        // message finds the list ready.
        ChatService chatService = this.chatPresenter;
        if (chatService != null) {
            chatService.start(buildChatData());
        }
        EditText editText = (EditText) getCachedView(ResourceIds.edittext_chatbox);
        // Report typing to the agent, stopping after 5 seconds without input.
        TextWatcherKt.onTyping(editText, 5000L, () -> {
            ChatService presenter = chatPresenter;
            if (presenter != null) {
                presenter.sendStartTyping();
            }
            return Unit.INSTANCE;
        }, () -> {
            ChatService presenter = chatPresenter;
            if (presenter != null) {
                presenter.sendStopTyping();
            }
            return Unit.INSTANCE;
        });
        EditText editText2 = (EditText) getCachedView(ResourceIds.edittext_chatbox);
        // Swaps the send icon between the enabled and disabled drawables as the box gains or loses
        // text. The click listener stays active either way, and sendText filters out empty input.
        TextWatcherKt.onTextChanged(editText2, (String text) -> {
            ((ImageView) getCachedView(ResourceIds.button_chatbox_send))
                    .setImageResource(text.length() > 0 ? R.drawable.ic_chat_send : R.drawable.ic_chat_send_disabled);
            return Unit.INSTANCE;
        });
    }

    /**
     * With no stored messages secure key (null or empty), this only shows the host's progress
     * state. With a key, it shows a dialog whose second button reads back-to-timeline or
     * view-dashboard, depending on isFromSwitchTracker. Request code 15 and the target fragment
     * route the answer to onDialogOption.
     */
    private final void showEndChatDialog() {
        boolean noNewMessages;
        CharSequence chatId = getChatHelper().getMessagesSecureKey();
        if (chatId == null || chatId.length() == 0) {
            noNewMessages = true;
        } else {
            noNewMessages = false;
        }
        if (!noNewMessages) {
            String backText = getChatActivityProvider().isFromSwitchTracker() ? getString(R.string.message_back_to_view_timeline) : getString(R.string.view_dashboard);
            String string = getString(R.string.what_would_you_do);
            String string2 = getString(R.string.end_message);
            String string3 = getString(R.string.cancel);
            ChatParticipant createDialog = ChatParticipant.newInstance(string, string2, backText, string3, 15);
            createDialog.setTargetFragment(this, 0);
            DialogShowKt.showPlainDialog(createDialog, getFragmentManager(), "CommonDialogFragment");
            return;
        }
        getChatActivityProvider().showProgress();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache7;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null without caching while there is no root view. A null from findViewById is stored
     * too, but because get then yields null, that id is looked up again on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache7 == null) {
            this.viewCache7 = new HashMap();
        }
        View view = (View) this.viewCache7.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache7.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public boolean onCloseKeyPressed() {
        showEndChatDialog();
        return true;
    }

    @Override
    public void loadAvatar(UserData userData, ImageView imageView, boolean fromAgent) {
        if (this.chatEnded) {
            String string = getString(R.string.sorry_file_not_available);
            showAlertDialog(string);
            return;
        }
        attachUserFile(userData, imageView, fromAgent, true);
    }

    @Override
    public boolean onBackPressed() {
        showEndChatDialog();
        return true;
    }

    @Override
    public void onChatEnded() {
        getChatHelper().setNewMessages(false);
    }

    @Override
    public void onChatEndedNotice() {
        Activity activity = getActivity();
        if (activity != null) {
            // Adds the END row, hides the keyboard and the whole input bar, then sets chatEnded,
            // all in one UI-thread step.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    String string = getString(R.string.chat_has_ended);
                    ChatMessage.MessageType type = ChatMessage.MessageType.END;
                    addMessageToList(new ChatMessage(string, type, null, null, null, null, false, null, 0, 508, null));
                    getActivityCallbacks().hideKeyboard((EditText) getCachedView(ResourceIds.edittext_chatbox));
                    LinearLayout layout = (LinearLayout) getCachedView(ResourceIds.layout_chatbox);
                    layout.setVisibility(View.GONE);
                    chatEnded = true;
                }
            });
        }
    }

    @Override
    public void onChatRestored() {
        ((ImageView) getCachedView(ResourceIds.button_chatbox_attach)).setImageResource(R.drawable.ic_chat_attachment_icon);
        ((ImageView) getCachedView(ResourceIds.button_chatbox_attach)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                uploadAttachment();
            }
        });
    }

    @Override
    public void onChatStateChanged(ChatMessage chatMessage) {
        MessageAdapter messageAdapter = this.chatListAdapter;
        messageAdapter.resendMessage(chatMessage);
        View view = getView();
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ChatService chatService = chatPresenter;
                    if (chatService != null) {
                        chatService.sendMessage(chatMessage.getText());
                    }
                    EventBuilder eventBuilder = getTracker().newEvent(EventType.GENERIC_CLICK);
                    eventBuilder.setActionType(ActionType.SEND);
                    eventBuilder.send();
                }
            }, 500L);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UAirship airship = UAirship.shared();
        PushManager pushManager = airship.getPushManager();
        String pushToken = pushManager.getPushToken();
        Context context = getContext();
        if (context != null) {
            ChatPreferences chatHelper = getChatHelper();
            this.chatPresenter = new ChatSession(context, chatHelper, pushToken, this, true, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_chat_list, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onDestroy() {
        if (chatPresenter != null) {
            chatPresenter.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onDialogOption(ChatParticipant.DialogAction dialogAction, int requestCode) {
        if (requestCode == 15) {
            switch (dialogAction) {
                case FIRST:
                    endChat();
                    break;
                case SECOND: {
                    disconnectChat();
                    ActionType actionType = getChatActivityProvider().isFromSwitchTracker() ? ActionType.BACK_TO_TIMELINE : ActionType.BACK_TO_DASHBOARD;
                    EventBuilder eventBuilder2 = getTracker().newEvent(EventType.NAVIGATION_CLICK);
                    eventBuilder2.setActionType(actionType);
                    eventBuilder2.setNavigationElement(NavigationElement.ALERT);
                    eventBuilder2.send();
                    break;
                }
                default: {
                    EventBuilder eventBuilder = getTracker().newEvent(EventType.GENERIC_CLICK);
                    eventBuilder.setActionType(ActionType.CANCEL);
                    eventBuilder.setNavigationElement(NavigationElement.ALERT);
                    eventBuilder.send();
                    break;
                }
            }
        } else {
            super.onDialogOption(dialogAction, requestCode);
        }
    }

    @Override
    public void onAgentMessage(String text, String name, Date date) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    String string = requireActivity().getString(R.string.chat_link_message, text);
                    addMessageToList(new ChatMessage(string, ChatMessage.MessageType.RECEIVED_LINK, date, name,
                            null, null, false, null, 0, 496, null));
                    TextView view = (TextView) getCachedView(ResourceIds.typing_view);
                    // The typing line keeps its space, so the list does not
                    // jump.
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onAgentNicknameSet(String nickname) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TextView view = (TextView) getCachedView(ResourceIds.typing_view);
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onFilePathSelected(String path) {
        if (path != null) {
            sendFile(path, true);
        }
    }

    @Override
    public void onFileReceived(UserData userData, Date date, String size) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    addMessageToList(new ChatMessage(userData.getFileName(), ChatMessage.MessageType.FILE_SENT, date,
                            null, userData, size, false, null, 0, 456, null));
                }
            });
        }
    }

    @Override
    public void onFileSent(UserData userData, Date date, String name, String size) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    addMessageToList(new ChatMessage(userData.getFileName(), ChatMessage.MessageType.FILE_RECEIVED,
                            date, name, userData, size, true, null, 0, 384, null));
                }
            });
        }
    }

    @Override
    public void onIncomingMessage(String message, String name, Date date, boolean fromAgent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    addMessageToList(new ChatMessage(message, ChatMessage.MessageType.RECEIVED, date, name, null, null,
                            fromAgent, null, 0, 432, null));
                    TextView view = (TextView) getCachedView(ResourceIds.typing_view);
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onMessageReceived(String text, Date date, int messageId, ChatMessage.MessageStatus messageStatus) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    addMessageToList(new ChatMessage(text, ChatMessage.MessageType.SENT, date, null, null, null,
                            false, messageStatus, messageId, 120, null));
                }
            });
        }
    }

    @Override
    public void onNicknameUpdated(String nickname) {
        // The text is built on the calling thread before the hop, from the activity's resources,
        // once the activity is known to be present.
        Activity activity = getActivity();
        if (activity != null) {
            // For a nickname of "Agent", the line reads "Agent " followed by the typing_message
            // text.
            String prefix = nickname + " ";
            String string = activity.getString(R.string.typing_message);
            String typingText = prefix + string;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TextView view = (TextView) getCachedView(ResourceIds.typing_view);
                    view.setText(typingText);
                    TextView view1 = (TextView) getCachedView(ResourceIds.typing_view);
                    // The indicator stays shown until an agent or incoming
                    // message hides it.
                    view1.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onSendResult(Boolean result, ChatError chatError) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    String string = getString(chatError.getStringRes());
                    showAlertDialog(string);
                }
            });
        }
    }

    @Override
    public void onTextMessage(String text, Date date) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    addMessageToList(new ChatMessage(text, ChatMessage.MessageType.INFO, date, null, null, null,
                            false, null, 0, 504, null));
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        getChatHelper().setNewMessages(false);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Leaves the fragment without arguments when formData is null; otherwise it stores them in
         * the format ChatAttachmentFragment builds.
         */
        public final ChatListFragment newInstance(FormData formData) {
            ChatListFragment chatListFragment = new ChatListFragment();
            if (formData != null) {
                chatListFragment.setArguments(ChatAttachmentFragment.Companion.buildArguments(formData));
            }
            return chatListFragment;
        }

        /**
         * Public route to the private constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
