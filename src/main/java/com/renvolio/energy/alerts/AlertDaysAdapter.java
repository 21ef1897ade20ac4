/*
 * Serves the day labels from AlertDaysMap to a spinner by position, from an array taken once at
 * construction. Labels that resolve to a weekly or monthly heading get view type 1 and are
 * disabled, so only real day rows can be picked.
 */
package com.renvolio.energy.alerts;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AlertDaysAdapter extends StringArrayAdapter {

    private final AlertDaysMap daysMap;
    private final String[] days;

    public AlertDaysAdapter(Context context, AlertDaysMap mDaysMap, int resource) {
        // The superclass gets an empty array; getItem and getCount read the days array instead.
        super(context, android.R.layout.simple_spinner_item, new String[0], resource);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mDaysMap, "mDaysMap");
        this.daysMap = mDaysMap;
        this.days = mDaysMap.getLabels();
    }

    @Override
    public String getItem(int position) {
        return this.days[position];
    }

    @Override
    public int getCount() {
        return this.days.length;
    }

    // Separator rows use view type 1 and cannot be selected.
    @Override
    public int getItemViewType(int position) {
        return this.daysMap.isReminderSeparator(this.days[position]) ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 0;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
