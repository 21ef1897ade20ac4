/*
 * Base view holder for timeline cards. It remembers the card type it was created with and offers
 * string helpers that resolve resources through the item view's context. It also styles the
 * indicator beside a card, meaning the top line, circle and bottom line, from the card's tones.
 * Subclasses override bind to fill their content, and they can call fillIndicator directly or
 * through fillIndicator$default.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.switchtracker.timeline.CardBuilder;
import com.renvolio.energy.switchtracker.timeline.TimelineListener;
import com.grppl.android.shell.CMBeon2.R;

import java.util.Arrays;

public class TimelineCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fixed at construction and never reassigned.
     */
    private final CardBuilder.CardType cardType;

    public TimelineCardViewHolder(CardBuilder.CardType cardType, View container) {
        super(container);
        this.cardType = cardType;
    }

    public final CardBuilder.CardType getCardType() {
        return this.cardType;
    }

    /**
     * Each of these three helpers returns its argument unchanged when it is non-null, even if it
     * is empty. Only a null falls back to the matching resource string.
     */
    public final String completedDateOrDefault(String completedDate) {
        return completedDate != null ? completedDate : getString(R.string.timeline_card_date_completed);
    }

    public final String confirmedDateOrDefault(String confirmedDate) {
        return confirmedDate != null ? confirmedDate : getString(R.string.timeline_card_date_confirmed);
    }

    public final String notCompletedDateOrDefault(String notCompletedDate) {
        return notCompletedDate != null ? notCompletedDate : getString(R.string.timeline_card_date_not_completed);
    }

    public final String getString(int resId) {
        View view = this.itemView;
        String string = view.getContext().getString(resId);
        return string;
    }

    /**
     * The varargs are copied into a new array and passed to Context.getString(int, Object...),
     * which formats the resource string with them.
     */
    public final String getFormattedString(int resId, Object... args) {
        View view = this.itemView;
        String string = view.getContext().getString(resId, Arrays.copyOf(args, args.length));
        return string;
    }

    // Subclasses fill in the card's content.
    public void bind(BillingAccount billingAccount, CardBuilder.Card card, TimelineListener listener) {
    }

    // Calls fillIndicator with isCurrent defaulting to false when bit 0x10 of mask is set.
    public static void fillIndicator$default(TimelineCardViewHolder holder, CardBuilder.Card card, View topIndicator,
            ImageView circleIndicator, View bottomIndicator, boolean isCurrent, int mask, Object marker) {
        // Callers must pass null for marker, because any other value throws before fillIndicator
        // runs. Example: mask 0x10 with isCurrent true passes false, while mask 0 passes isCurrent
        // as given.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fillIndicator");
        }
        holder.fillIndicator(card, topIndicator, circleIndicator, bottomIndicator, (mask & 0x10) != 0 ? false : isCurrent);
    }

    public final void fillIndicator(CardBuilder.Card card, View topIndicator, ImageView circleIndicator, View bottomIndicator, boolean isCurrent) {
        // Each line is changed only for INVISIBLE or DARK, and any other tone leaves that view as
        // it is. A DARK top also fills the circle, and isCurrent fills it as well, so the circle
        // ends up filled if either holds.
        if (card.getTop() == CardBuilder.CardTone.INVISIBLE) {
            topIndicator.setVisibility(View.INVISIBLE);
        } else if (card.getTop() == CardBuilder.CardTone.DARK) {
            org.jetbrains.anko.Sdk27PropertiesKt.setBackgroundResource(topIndicator, R.color.timeline_indicator_past);
            circleIndicator.setImageResource(R.drawable.ic_timeline_circle_filled);
        }
        if (card.getBottom() == CardBuilder.CardTone.INVISIBLE) {
            bottomIndicator.setVisibility(View.INVISIBLE);
        } else if (card.getBottom() == CardBuilder.CardTone.DARK) {
            org.jetbrains.anko.Sdk27PropertiesKt.setBackgroundResource(bottomIndicator, R.color.timeline_indicator_past);
        }
        if (isCurrent) {
            circleIndicator.setImageResource(R.drawable.ic_timeline_circle_filled);
        }
    }
}
