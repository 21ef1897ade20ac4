/*
 * Stand-in for Airship's multi-choice listener of the message list (see UAirship): long-pressed
 * messages can be marked read or deleted together.
 */
package com.urbanairship.messagecenter;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public class MessageListSelectionListener implements AbsListView.MultiChoiceModeListener {

    private static final int MARK_READ = 1;
    private static final int DELETE = 2;

    private final MessageListFragment messageList;

    public MessageListSelectionListener(MessageListFragment messageList) {
        this.messageList = messageList;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, MARK_READ, Menu.NONE, "Mark read");
        menu.add(Menu.NONE, DELETE, Menu.NONE, "Delete");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        List<String> messageIds = new ArrayList<>();
        SparseBooleanArray checked = messageList.getAbsListView().getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            Message message = checked.valueAt(i) ? messageList.getMessage(checked.keyAt(i)) : null;
            if (message != null) {
                messageIds.add(message.getMessageId());
            }
        }
        Inbox inbox = MessageCenter.shared().getInbox();
        if (item.getItemId() == MARK_READ) {
            inbox.markMessagesRead(messageIds);
        } else {
            inbox.deleteMessages(messageIds);
        }
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        mode.setTitle(String.valueOf(messageList.getAbsListView().getCheckedItemCount()));
    }
}
