/*
 * Shows the push inbox inside the library's message list, which runs as a child fragment, and
 * tracks which message is open. onResume registers an inbox listener and fetches messages, and
 * onPause removes the listener, so inbox changes only reach syncCurrentMessage while the screen is
 * in front. Opening a message records its ID and list position and hands the ID to the host
 * activity. A start message ID given to newInstance is held as pending until onResume. The
 * current, pending and scroll state are saved and restored across recreation.
 */
package com.renvolio.energy.pushnotifications;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.FragmentTransaction;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.messagecenter.MessageListSelectionListener;

import java.util.List;

public class AnnouncementsFragment extends BaseFragment {

    public static final String TAG = AnnouncementsFragment.class.getName();
    private static final String CHILD_TAG = com.urbanairship.messagecenter.MessageListFragment.class.getName();
    /**
     * Set in onAttach by casting the activity. The activity must implement ActivityCallbacks, or
     * the cast throws ClassCastException.
     */
    private ActivityCallbacks host;
    /**
     * Index of the open message in the inbox list. It is -1 when the inbox emptied or when indexOf
     * did not find the message.
     */
    private int currentPosition;
    /**
     * currentMessageId is the message now shown. pendingMessageId is a message to open on the next
     * onResume, after which it is cleared.
     */
    private String currentMessageId, pendingMessageId;
    Tracker tracker;



    public static AnnouncementsFragment newInstance(String startMessageId) {
        AnnouncementsFragment fragment = new AnnouncementsFragment();
        // Without a start ID no arguments bundle is set, so onViewCreated finds nothing to mark as
        // pending.
        if (startMessageId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("START_MESSAGE_ID", startMessageId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getApp().getAppComponent().inject(this);

        if (savedInstanceState != null) {
            // The default of -1 matches the no-selection value that syncCurrentMessage sets for an
            // empty inbox.
            currentPosition = savedInstanceState.getInt("STATE_CURRENT_MESSAGE_POSITION", -1);
            currentMessageId = savedInstanceState.getString("STATE_CURRENT_MESSAGE_ID", null);
            pendingMessageId = savedInstanceState.getString("STATE_PENDING_MESSAGE_ID", null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (ActivityCallbacks) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_eon_announcements, container, false);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The tag lets getMessageList, onViewCreated and onSaveInstanceState find this child
        // again. Using replace keeps a single list in the container.
        transaction.replace(R.id.fragment_eon_announcements_container, new com.urbanairship.messagecenter.MessageListFragment(), CHILD_TAG);
        transaction.commit();

        return root;
    }



    @Override
    public void onPause() {
        super.onPause();

        // Paired with addListener in refreshMessageList, so the inbox stops calling
        // syncCurrentMessage while the fragment is paused.
        MessageCenter.shared().getInbox().removeListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the listener and starts a fetch. The fetch callback calls syncCurrentMessage
        // again once it finishes.
        refreshMessageList();
        tracker.trackPage(Tracker.PageName.ANNOUNCEMENTS);
        configureList(getMessageList());
        host.showTitle(getString(R.string.navigation_announcements));
        host.setRefreshing(true);
        host.setHomeButton(false, null);


        host.launchAction(NavigationDestination.ANNOUNCEMENTS);





        // Resyncing before the pending open makes the stored selection match the inbox as it is
        // now.
        syncCurrentMessage();
        // Clearing after the open keeps a later onResume from opening the same message again.
        if(pendingMessageId!=null){
            openMessage(pendingMessageId);
            pendingMessageId = null;
        }



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("STATE_CURRENT_MESSAGE_ID", currentMessageId);
        outState.putInt("STATE_CURRENT_MESSAGE_POSITION", currentPosition);
        outState.putString("STATE_PENDING_MESSAGE_ID", this.pendingMessageId);

        com.urbanairship.messagecenter.MessageListFragment messageList = (com.urbanairship.messagecenter.MessageListFragment) getChildFragmentManager().findFragmentByTag(CHILD_TAG);

        // Scroll state is saved by hand because configureList turns off the list's own state
        // saving.
        if (messageList != null && messageList.getAbsListView() != null) {
            outState.putParcelable("STATE_ABS_LIST_VIEW", messageList.getAbsListView().onSaveInstanceState());
        }
        super.onSaveInstanceState(outState);
    }





    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // Runs only on first creation. The arguments are cleared after reading, so the start
        // message becomes pending once and is not reopened after recreation.
        if (savedInstanceState == null && getArguments() != null && getArguments().containsKey("START_MESSAGE_ID")) {
            pendingMessageId = getArguments().getString("START_MESSAGE_ID");
            getArguments().clear();
        }
        final com.urbanairship.messagecenter.MessageListFragment messageList = (com.urbanairship.messagecenter.MessageListFragment) getChildFragmentManager().findFragmentByTag(CHILD_TAG);

        // Restores the scroll position that onSaveInstanceState stored under STATE_ABS_LIST_VIEW.
        if (savedInstanceState != null && savedInstanceState.containsKey("STATE_ABS_LIST_VIEW")) {

            if (messageList.getAbsListView() != null) {
                messageList.getAbsListView().onRestoreInstanceState(savedInstanceState.getParcelable("STATE_ABS_LIST_VIEW"));
            }
        }
    }

    protected void configureList(com.urbanairship.messagecenter.MessageListFragment messageList) {
        // A click opens the message at that position by its ID. A position with no message is
        // ignored.
        messageList.getAbsListView().setOnItemClickListener(
                (parent, view, position, id) -> {
                    com.urbanairship.messagecenter.Message message = messageList.getMessage(position);
                    if (message != null) {
                        openMessage(messageList.getMessage(position).getMessageId());
                    }
                });

        messageList.getAbsListView().setMultiChoiceModeListener(new MessageListSelectionListener(messageList));
        messageList.getAbsListView().setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // With saving disabled, the fragment stores and restores the list state itself.
        messageList.getAbsListView().setSaveEnabled(false);

    }



    protected void openMessage(String messageId) {
        com.urbanairship.messagecenter.Message message = MessageCenter.shared().getInbox().getMessage(messageId);
        // Only open messages that exist in the inbox
        if (message != null) {
            // Records the message as current and stores its index from getMessages, which is -1 if
            // indexOf does not find it. It then asks the host to show the message.
            currentMessageId = messageId;
            currentPosition = getMessages().indexOf(message);
            notifyMessageSelected(messageId);
        }
    }


    /**
     * Held in a field so that the same instance passed to addListener can be removed in onPause.
     */
    private final com.urbanairship.messagecenter.InboxListener listener =  this::syncCurrentMessage;

    /**
     * Keeps the selection valid after the inbox changes. Nothing happens when no message is open
     * or the current message is still listed. Otherwise an empty inbox resets to no selection, and
     * a non-empty one moves to the nearest remaining slot. For example, with currentPosition 5 and
     * three messages left, the position becomes min(2, 5) = 2 and the ID becomes that of the third
     * message.
     */
    private void syncCurrentMessage() {
        final com.urbanairship.messagecenter.Message currentMessage = MessageCenter.shared().getInbox().getMessage(currentMessageId);

        List<com.urbanairship.messagecenter.Message> messages = getMessages();

        if (currentMessageId == null || messages.contains(currentMessage)) {
            return;
        }

        if (messages.size() == 0) {
            currentMessageId = null;
            currentPosition = -1;
        } else {
            currentPosition = Math.min(messages.size() - 1, currentPosition);
            currentMessageId = messages.get(currentPosition).getMessageId();
        }

    }

    /**
     * Follows the inbox while the list shows (onPause stops it) and fetches its messages.
     */
    private void refreshMessageList() {
        MessageCenter.shared().getInbox().addListener(listener);
        MessageCenter.shared().getInbox().fetchMessages(success -> syncCurrentMessage());
    }

    private List<com.urbanairship.messagecenter.Message> getMessages() {
        return MessageCenter.shared().getInbox().getMessages(null);
    }

    private com.urbanairship.messagecenter.MessageListFragment getMessageList() {
        return (com.urbanairship.messagecenter.MessageListFragment) getChildFragmentManager().findFragmentByTag(CHILD_TAG);
    }

    /**
     * The host activity decides how the selected message is displayed.
     */
    private void notifyMessageSelected(String messageId) {
        host.showAnnouncementFragment(messageId);
    }


}
