/*
 * Handles the message center action by resolving a rich push message ID and opening either that
 * message or the inbox through deep-link intents. The value "auto", in any letter case, is
 * replaced by the push message's ID, or else by the rich push ID metadata entry. If neither exists
 * the literal stays, and the inbox lookup will not match it. Navigation is posted to the main
 * thread, and the action returns an empty result without waiting for it.
 */
package com.renvolio.energy.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renvolio.energy.navigation.DeepLinkHandler;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.messagecenter.actions.MessageCenterAction;
import com.urbanairship.push.PushMessage;

public class EonOpenRichPushInboxAction extends MessageCenterAction {

    private final Context context;
    public EonOpenRichPushInboxAction(Context context) {
        this.context = context;

    }

    @Override
    public com.urbanairship.actions.ActionResult perform(ActionArguments arguments) {


        String richPushMessageId = arguments.getValue().getString();
        if ("auto".equalsIgnoreCase(richPushMessageId)) {
            PushMessage pushMessage = (PushMessage) arguments.getMetadata().getParcelable("com.urbanairship.PUSH_MESSAGE");
            if (pushMessage != null && pushMessage.getRichPushMessageId() != null) {
                richPushMessageId = pushMessage.getRichPushMessageId();
            } else if (arguments.getMetadata().containsKey("com.urbanairship.RICH_PUSH_ID_METADATA")) {
                richPushMessageId = arguments.getMetadata().getString("com.urbanairship.RICH_PUSH_ID_METADATA");
            }
        }

        final com.urbanairship.messagecenter.Message message = MessageCenter.shared().getInbox().getMessage(richPushMessageId);

        // The inbox lookup above happens now, on the calling thread. Only the activity launch is
        // deferred to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                () -> {
                    if (message != null) {
                        openMessage(message.getMessageId());
                    } else {
                        openInbox();
                    }
                }
        );
        return com.urbanairship.actions.ActionResult.newEmptyResult();

    }


    private void openInbox() {
        Intent intent = DeepLinkHandler.announcementsIntent(null);
        launchIntent(intent);
    }

    private void openMessage(String messageId) {
        Intent intent = DeepLinkHandler.announcementsIntent(messageId);
        launchIntent(intent);
    }

    private void launchIntent(Intent intent) {
        // NEW_TASK lets the activity start from a context that is not an activity. CLEAR_TASK
        // discards the existing task, so the announcements screen starts it afresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

}
