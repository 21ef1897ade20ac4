/*
 * Keeps a notification badge in step with the message center inbox through one shared instance.
 * updateBadge starts an inbox fetch and, once the fetch finishes, sets the badge to the inbox's
 * unread count.
 */
package com.renvolio.energy.pushnotifications;

import com.renvolio.energy.dashboard.notificationbadge.NotificationBadge;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.messagecenter.Inbox;

public final class InboxObserver {

    private InboxObserver() {
    }

    public final void updateBadge(final NotificationBadge badge) {

        // A null badge skips the fetch entirely.
        if (badge != null) {

            final MessageCenter messageCenter = MessageCenter.shared();

            Inbox inbox = messageCenter.getInbox();

            inbox.fetchMessages(
                    new Inbox.FetchMessagesCallback() {
                        @Override
                        public final void onFinished(boolean result) {
                            if (badge != null) {
                                final MessageCenter center = MessageCenter.shared();

                                Inbox updatedInbox = center.getInbox();
                                // This runs whatever the result flag says, so a failed fetch still
                                // sets the count from the inbox as it stands.
                                badge.setCount(updatedInbox.getUnreadCount());
                            }

                        }
                    }
            );
        }
    }


    public static final InboxObserver instance = new InboxObserver();


}
