/*
 * Callbacks through which timeline cards report account switching, card actions, message requests
 * and account viewing; TimelineFragment implements them. The nested helper lets a caller leave out
 * onMessageUs's card type.
 */
package com.renvolio.energy.switchtracker.timeline;

public interface TimelineListener {
     void onSelectDifferentAccount();

     void onCardAction(CardBuilder.CardType cardType);

     void onMessageUs(CardBuilder.CardType cardType);

     void onViewAccount(CardBuilder.CardType cardType);

     public static final class TimelineListenerDefaults {
          // Bit 0 of the mask means the card type was left out and defaults to null.
          public static void onMessageUs(TimelineListener listener, CardBuilder.CardType cardType, int mask, Object marker) {
               // A non-null marker is always rejected. The popup in TimelineFragment passes null
               // with mask 1, which ends in onMessageUs(null).
               if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onMessageUs");
               } else {
                    if ((mask & 1) != 0) {
                         cardType = null;
                    }

                    listener.onMessageUs(cardType);
               }
          }
     }
}
