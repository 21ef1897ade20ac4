package com.renvolio.energy.pushnotifications;

import com.renvolio.energy.dashboard.notificationbadge.NotificationBadge;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.messagecenter.b_2;

/**
 * Single shared instance. observe refreshes a badge with the inbox count each time the inbox
 * callback fires.
 */
public final class InboxObserver {

    private InboxObserver() {
    }

    public final void observe(final NotificationBadge badge) {

        // A null badge registers nothing.
        if (badge != null) {

            final MessageCenter messageCenter = MessageCenter.shared();

            b_2 inbox = messageCenter.getInbox();

            inbox.i(
                    new b_2.h_2() {
                        @Override
                        public final void a(boolean result) {
                            if (badge != null) {
                                final MessageCenter center = MessageCenter.shared();

                                b_2 updatedInbox = center.getInbox();
                                // The inbox is read again inside the callback, so the count is
                                // current. The boolean result is not used.
                                badge.setCount(updatedInbox.o());
                            }

                        }
                    }
            );
        }
    }


    public static final InboxObserver instance = new InboxObserver();


}
