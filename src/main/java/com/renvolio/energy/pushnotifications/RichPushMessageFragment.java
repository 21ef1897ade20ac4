/*
 * Shows a single message center message and keeps the host's toolbar in step with it. The string
 * given to newInstance is kept in the arguments and read back by getMessageId. onResume uses that
 * ID to look up the message, set its title, or leave the screen if the message no longer exists.
 */
package com.renvolio.energy.pushnotifications;

import android.app.Activity;
import android.os.Bundle;

import com.renvolio.energy.common.ActivityCallbacks;
import com.urbanairship.messagecenter.MessageCenter;

public class RichPushMessageFragment extends com.urbanairship.messagecenter.MessageFragment {

    protected ActivityCallbacks host;
    public static final String TAG = RichPushMessageFragment.class.getName();

    /**
     * Rich push message fragment factory.
     *
     * @param messageUrl The rich push message URL.
     * @return A new rich push message fragment.
     */
    public static RichPushMessageFragment newInstance(String messageUrl) {
        RichPushMessageFragment fragment = new RichPushMessageFragment();
        Bundle args = new Bundle();
        args.putString("com.urbanairship.richpush.URL_KEY", messageUrl);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityCallbacks, or this cast throws.
        host = (ActivityCallbacks) activity;
    }


    @Override
    public String getMessageId() {
        return getArguments().getString("com.urbanairship.richpush.URL_KEY");
    }

    private void updateTitle() {

        final String currentMessageId = getMessageId();
        com.urbanairship.messagecenter.Message message = MessageCenter.shared().getInbox().getMessage(currentMessageId);

        // A message missing from the inbox closes the screen through the activity's back handling.
        if (message == null) {
            getActivity().onBackPressed();
        } else {
            String title = message.getTitle();
            int maxLength = 30;
            // Long titles keep 29 characters plus "...". A 40-character title shows as 32
            // characters, while one of exactly 30 stays unchanged.
            if (title.length() > maxLength) {
                title = title.subSequence(0, maxLength - 1).toString() + "...";
            }

            host.showTitle(title);

        }


    }


    @Override
    public void onResume() {
        super.onResume();

        host.setRefreshing(false);
        host.setHomeButton(true, null);
        updateTitle();
    }
}
