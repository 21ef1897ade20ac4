/*
 * Stand-in for Airship's message fragment (see UAirship): shows one inbox message's body and marks
 * it read.
 */
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

public class MessageFragment extends Fragment {

    public static final String MESSAGE_ID_KEY = "com.urbanairship.richpush.URL_KEY";

    private TextView bodyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bodyView = new TextView(inflater.getContext());
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        bodyView.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(bodyView);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Message message = MessageCenter.shared().getInbox().getMessage(getMessageId());
        if (message != null) {
            // The body is shown as plain text, while Airship's message fragment loads the
            // message's content into a web view.
            bodyView.setText(message.getBody());
            MessageCenter.shared().getInbox().markMessagesRead(Collections.singleton(message.getMessageId()));
        }
    }

    public String getMessageId() {
        return getArguments() != null ? getArguments().getString(MESSAGE_ID_KEY) : null;
    }
}
