/*
 * Drives a count badge inside a given view. The constructor looks up the badge TextView once, and
 * every later call reuses it. setCount either hides the badge or shows it with a count or a fixed
 * string, and showEmptyBadge shows it with no text. Clicks are handled by the whole wrapped view,
 * not just the badge text.
 */
package com.renvolio.energy.dashboard.notificationbadge;

import android.view.View;
import android.widget.TextView;

import com.grppl.android.shell.CMBeon2.R;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationBadge {
    /**
     * Wrapped root view: it holds the badge text and receives the click listener.
     */
    private final View view;
    private TextView badgeText;

    public NotificationBadge(View view) {
        this.view = view;

        this.bindBadgeText();
    }

    private final void bindBadgeText() {
        // Searches the wrapped view and its children for the badge id. The check below throws if
        // nothing matches, and the cast throws if the match is not a TextView.
        View found = this.view.findViewById(R.id.notifications_badge_count_xml_text);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.n…ons_badge_count_xml_text)");
        this.badgeText = (TextView)found;
    }

    public final void setCount(int count) {
        // Negative counts are hidden in the same way as zero, so setCount(-3) acts like
        // setCount(0).
        if (count <= 0) {
            TextView badge = this.badgeText;
            if (badge == null) {
                // The field is bound in the constructor, so this only throws
                // UninitializedPropertyAccessException, naming the field, if that binding never
                // happened.
                Intrinsics.throwUninitializedPropertyAccessException("badgeText");
            }

            // The hidden badge also gives up its layout space.
            badge.setVisibility(View.GONE);
        } else {
            TextView badge = this.badgeText;
            if (badge == null) {
                Intrinsics.throwUninitializedPropertyAccessException("badgeText");
            }

            // It is set on every positive count because an earlier call may
            // have hidden the badge.
            badge.setVisibility(View.VISIBLE);
            // Counts of 100 or more show the "too many" text instead of the number
            if (count < 100) {
                badge = this.badgeText;
                if (badge == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("badgeText");
                }

                // Counts from 1 to 99 show their digits; for example, 42 shows "42".
                badge.setText(String.valueOf(count));
            } else {
                badge = this.badgeText;
                if (badge == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("badgeText");
                }

                badge.setText(this.view.getContext().getString(R.string.dashboard_actionbar_too_many_notifications));
            }
        }

    }

    public final void setOnBadgeClickListener(View.OnClickListener listener) {
        this.view.setOnClickListener(listener);
    }

    public final void showEmptyBadge() {
        TextView badge = this.badgeText;
        if (badge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeText");
        }

        badge.setVisibility(View.VISIBLE);
        badge = this.badgeText;
        if (badge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("badgeText");
        }

        // Empty text leaves the badge visible with no number. The next setCount either replaces
        // the text or hides the badge.
        badge.setText("");
    }
}
