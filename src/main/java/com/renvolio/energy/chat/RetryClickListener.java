/*
 * Handles a click on the retry icon of a failed message row. It hides the icon, appends the
 * sending status to the row's time label, and hands the message to the callback's
 * onChatStateChanged.
 */
package com.renvolio.energy.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bills.ids.ResourceIds;

import com.renvolio.energy.chat.message.ChatMessage;
import com.grppl.android.shell.CMBeon2.R;

final class RetryClickListener implements View.OnClickListener {

    /**
     * The whole message row, not the clicked icon, so both the retry icon and the time label can
     * be reached from it.
     */
    final View rowView;

    final ChatUiCallback callback;

    final ChatMessage message;

    RetryClickListener(View view, ChatUiCallback chatUiCallback, ChatMessage chatMessage) {
        this.rowView = view;
        this.callback = chatUiCallback;
        this.message = chatMessage;
    }

    @Override
    public final void onClick(View view) {
        ((ImageView) this.rowView.findViewById(ResourceIds.img_error_retry)).setVisibility(View.GONE);
        TextView textView = (TextView) this.rowView.findViewById(ResourceIds.text_message_time);
        // The time label is optional in the row layout; without it only the label update is
        // skipped, and the callback still runs.
        if (textView != null) {
            TextView textView2 = (TextView) this.rowView.findViewById(ResourceIds.text_message_time);
            textView.setText(textView2.getText().toString() + " " + this.rowView.getContext().getString(R.string.chat_message_status_sending));
        }
        this.callback.onChatStateChanged(this.message);
    }
}
