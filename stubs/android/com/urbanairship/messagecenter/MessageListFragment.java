/*
 * Stand-in for Airship's message-list fragment (see UAirship): lists the inbox, unread messages in
 * bold, and follows the inbox while it is resumed.
 */
package com.urbanairship.messagecenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MessageListFragment extends Fragment implements InboxListener {

    private ListView listView;
    private ArrayAdapter<Message> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<Message>(inflater.getContext(), android.R.layout.simple_list_item_activated_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Message message = getItem(position);
                view.setText(message.getTitle());
                view.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
                return view;
            }
        };
        listView = new ListView(inflater.getContext());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageCenter.shared().getInbox().addListener(this);
        onInboxUpdated();
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageCenter.shared().getInbox().removeListener(this);
    }

    @Override
    public void onInboxUpdated() {
        adapter.clear();
        adapter.addAll(MessageCenter.shared().getInbox().getMessages(null));
    }

    public AbsListView getAbsListView() {
        return listView;
    }

    public Message getMessage(int position) {
        return adapter != null && position >= 0 && position < adapter.getCount() ? adapter.getItem(position) : null;
    }
}
