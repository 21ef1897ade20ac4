/*
 * Click handler for a message row's download icon. It keeps only the icon view, the message and
 * the callback. When clicked, it passes the message's data, the icon, and whether the message is a
 * received file to the callback's loadAvatar.
 */
package com.renvolio.energy.chat;

import android.view.View;
import android.widget.ImageView;

import com.renvolio.energy.chat.message.ChatMessage;

final class DownloadClickListener implements View.OnClickListener {

    final ImageView imageView;

    final ChatMessage message;

    final ChatUiCallback callback;

    DownloadClickListener(ImageView imageView, View itemView, MessageAdapter.MessageViewHolder holder, ChatMessage chatMessage, boolean showTime, String time, boolean lastInRun, ChatUiCallback chatUiCallback) {
        this.imageView = imageView;
        this.message = chatMessage;
        this.callback = chatUiCallback;
    }

    @Override
    public final void onClick(View view) {
        // A message without data makes the click do nothing.
        if (this.message.getData() != null) {
            this.callback.loadAvatar(this.message.getData(), this.imageView, this.message.getType() == ChatMessage.MessageType.FILE_RECEIVED);
        }
    }
}
