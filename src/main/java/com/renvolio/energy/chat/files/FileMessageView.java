/*
 * Declares what a chat view offers for file messages: loading a user's avatar into an ImageView,
 * reporting whether files are enabled, and taking a file state by string and flag, plus listener
 * callbacks for selection, upload, cancel and the four FileErrorType errors.
 */
package com.renvolio.energy.chat.files;

import android.widget.ImageView;

import com.renvolio.energy.chat.data.model.message.UserData;

public interface FileMessageView
{
  enum FileErrorType
  {
    LARGE_FILE,  TOTAL_FILE_SIZE_EXCEEDED,  DOWNLOAD_LIMIT,  UPLOAD_LIMIT
  }

  public abstract void loadAvatar(UserData paramUserData, ImageView paramImageView, boolean paramBoolean1, boolean paramBoolean2);

  public abstract boolean isFileEnabled();

  public abstract void notifyFileState(String paramString, boolean paramBoolean);

  public interface FileMessageListener
  {
    void onFileError(FileErrorType errorType);

    void onFileSelected(String path);

    void onCancel();

    void onFileUploaded(String path);

    void onLimitError(FileErrorType errorType);
  }
}
