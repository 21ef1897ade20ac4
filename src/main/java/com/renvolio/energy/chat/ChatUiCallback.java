/*
 * Callback interface through which chat code asks the UI to load a user's avatar into an image
 * view and reports chat state changes.
 */
package com.renvolio.energy.chat;

import android.widget.ImageView;

import com.renvolio.energy.chat.data.model.message.UserData;
import com.renvolio.energy.chat.message.ChatMessage;

public interface ChatUiCallback {
  void loadAvatar(UserData userData, ImageView imageView, boolean flag);

  void onChatStateChanged(ChatMessage chatMessage);
}
