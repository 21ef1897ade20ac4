/*
 * Looks up the views of one timeline row once, when the holder is created, so the adapter can bind
 * each event without searching the layout again. Each lookup uses an id from ResourceIds and is
 * cast to the widget type the adapter works with, so a layout whose id points to a different
 * widget type fails here with a ClassCastException.
 */
package com.renvolio.energy.dashboard.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bills.ids.ResourceIds;

public final class TimelineViewHolder extends RecyclerView.ViewHolder {

	public final View colorLine;
	public final ImageView pointer;
	public final ImageView icon;
	public final TextView descriptionText;
	public final TextView dateText;
	public final TextView timeText;
	public final TextView linkText;
	public final TextView valueText;

	private View rowView;

	public View getRowView() {
		return rowView;
	}

	public TimelineViewHolder(View view) {
		super(view);

		// rowView is the row's root view, which the adapter uses as the click target.
		rowView = view;

		View t = view.findViewById(ResourceIds.row_timeline_color_line);
		colorLine = t;

		t = rowView.findViewById(ResourceIds.row_timeline_pointer);
		pointer = (ImageView) t;

		t = rowView.findViewById(ResourceIds.row_timeline_icon);
		icon = (ImageView) t;

		t = rowView.findViewById(ResourceIds.row_timeline_desc);
		descriptionText = (TextView) t;

		t = rowView.findViewById(ResourceIds.row_timeline_date);
		dateText = (TextView) t;

		t = rowView.findViewById(ResourceIds.row_timeline_time);
		timeText = (TextView) t;

		t = rowView.findViewById(ResourceIds.row_timeline_link);
		linkText = (TextView) t;

		t = rowView.findViewById(ResourceIds.row_timeline_value);
		valueText = (TextView) t;

		LinearLayout container = (LinearLayout) rowView.findViewById(ResourceIds.row_timeline_container);

	}
}
