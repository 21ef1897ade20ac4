/*
 * Defines the callbacks a chat screen implements so that other code can drive it: opening the chat
 * or messages views, showing progress and connection errors, setting the toolbar title and close
 * button, finishing, and reporting events. The nested static helpers work out a bitmask default
 * for the form data and then forward to openChat or openMessagesList on the given navigator.
 */
package com.renvolio.energy.chat;

import com.renvolio.energy.chat.data.model.FormData;

public interface ChatNavigator {

    public void openMessagesList(FormData formData);

    public void showProgress();

    public void hideProgress();

    public void showConnectionError();

    public boolean isFromSwitchTracker();

    public void showToolbarTitle(String text, boolean isCloseButton);

    public void openChatDirect(FormData formData);

    public void showCloseButton();

    public void finishChat();

    public void openChat(FormData formData);

    public void setToolbarTitleOnly(String text);

    public void onChatEvent(String eventName, String extra);

    /**
     * Default-argument bridges: when bit 0 of the mask is set, formData defaults to null.
     */
    public static final class ChatNavigatorDefaults {
        public static void openChat(ChatNavigator chatNavigator, FormData formData, int n, Object object) {
            // A non-null trailing object is rejected with UnsupportedOperationException before the
            // mask is read, so callers must always pass null here.
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: launchChat");
            }
            // Only the lowest bit is tested, so a mask of 3 nulls formData while a mask of 2 keeps
            // the value passed in.
            if ((n & 1) != 0) {
                formData = null;
            }
            chatNavigator.openChat(formData);
        }

        public static void openMessagesList(ChatNavigator chatNavigator, FormData formData, int n, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: launchMessagesList");
            }
            if ((n & 1) != 0) {
                formData = null;
            }
            chatNavigator.openMessagesList(formData);
        }
    }
}
