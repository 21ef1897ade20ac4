/*
 * Inflates a separator layout for the timeline and exposes its root view. inflate must run before
 * getView, which throws an uninitialized-property exception otherwise.
 */
package com.renvolio.energy.switchtracker.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.grppl.android.shell.CMBeon2.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TimelineSeparatorView {
    /**
     * Null until inflate runs; getView checks it instead of returning null.
     */
    private View view;
    private final int layout;

    public final View getView() {
        View view = this.view;
        if (view == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        return view;
    }

    /**
     * The parent only supplies layout parameters; with attach false the caller must add the
     * returned view to a parent itself. Calling it again replaces the stored view.
     */
    public final TimelineSeparatorView inflate(Context context, ViewGroup parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(context).inflate(this.layout, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(cont\u2026te(layout, parent, false)");
        this.view = inflate;
        return this;
    }

    public TimelineSeparatorView(int layout) {
        this.layout = layout;
    }

    // Default-argument constructor: bit 0 of the mask selects the default layout.
    public TimelineSeparatorView(int p1, int p2, DefaultConstructorMarker constructorMarker) {
        // With p2 = 1 the value of p1 is ignored and the default separator layout is used;
        // otherwise p1 is the layout.
        this((p2 & 1) != 0 ? R.layout.view_timeline_card_meter_reading_separator : p1);
    }
}
