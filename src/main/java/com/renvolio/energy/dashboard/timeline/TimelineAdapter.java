/*
 * Shows a list of TimelineEvent items as timeline rows in a RecyclerView. On each bind,
 * bindDetails fills the row's icon, texts and visibility from the event's kind. applyColors then
 * tints the row with a colour chosen by getItemViewType, which cycles every four positions. Last,
 * a click handler is set that passes the event to the optional listener.
 */
package com.renvolio.energy.dashboard.timeline;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvolio.energy.util.DateTimeFormats;
import com.grppl.android.shell.CMBeon2.R;

import java.util.List;

public final class TimelineAdapter extends RecyclerView.Adapter<TimelineViewHolder> {

	private final List<TimelineEvent> items;

	/**
	 * Optional click listener; may be null, in which case item clicks are ignored.
	 */
	private final OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(TimelineEvent item);
	}

	/**
	 * Keeps the list as given, without copying or sorting it, so rows appear in the caller's
	 * order.
	 */
	public TimelineAdapter(List<TimelineEvent> items, OnItemClickListener listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because the RecyclerView attaches the row itself; viewType is
		// ignored since every row uses this one layout.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_timeline, parent, false);

		return new TimelineViewHolder(view);
	}

	/**
	 * Resets the parts that only some kinds change (link shown, value hidden, time empty) before
	 * the switch, because a recycled holder may still carry another event's state.
	 */
	private void bindDetails(TimelineViewHolder holder, int position) {

		TimelineEvent event = items.get(position);

		holder.linkText.setVisibility(View.VISIBLE);
		holder.valueText.setVisibility(View.GONE);
		holder.timeText.setText("");

		// These defaults also fill any field a case below leaves alone; for example, FIRST_BILL
		// keeps the bill link resource though its link view is hidden.
		int drawable = R.drawable.ic_electricity_bordeaux;

		int text = R.string.timeline_meter_read_you;

		int link = R.string.tile_bill_link;

		// Events without a type keep the defaults above.
		if (event.getType() != null) {
			// The four meter kinds and FIXED_DIRECT_DEBIT hide the link and show the event's
			// description as a value instead.
			switch (event.getType()) {
				case FIRST_BILL:
					text = R.string.timeline_first_bill;
					drawable = R.drawable.ic_bill_icon;
					holder.linkText.setVisibility(View.GONE);
					break;
				case LAST_BILL:
					drawable = R.drawable.ic_bill_icon;
					text = R.string.timeline_last_bill;
					break;
				case NEXT_BILL:
					text = R.string.timeline_next_bill;
					link = R.string.timeline_link_last_bill;
					drawable = R.drawable.ic_bill_icon;
					break;
				case METER_GAS_CUSTOMER:
					drawable = R.drawable.ic_gas_bordeaux;
					text = R.string.timeline_meter_read_you;
					holder.linkText.setVisibility(View.GONE);
					holder.valueText.setVisibility(View.VISIBLE);
					holder.valueText.setText(event.getDescription());
					break;
				case METER_GAS_ESTIMATED:
					drawable = R.drawable.ic_gas_bordeaux;
					text = R.string.timeline_meter_read_we;
					holder.linkText.setVisibility(View.GONE);
					holder.valueText.setVisibility(View.VISIBLE);
					holder.valueText.setText(event.getDescription());
					break;
				case METER_ELEC_CUSTOMER:
					drawable = R.drawable.ic_electricity_bordeaux;
					text = R.string.timeline_meter_read_you;
					holder.linkText.setVisibility(View.GONE);
					holder.valueText.setVisibility(View.VISIBLE);
					holder.valueText.setText(event.getDescription());
					break;
				case METER_ELEC_ESTIMATED:
					drawable = R.drawable.ic_electricity_bordeaux;
					text = R.string.timeline_meter_read_we;
					holder.linkText.setVisibility(View.GONE);
					holder.valueText.setVisibility(View.VISIBLE);
					holder.valueText.setText(event.getDescription());
					break;
				// Only appointments fill the time text, formatted from the event date; other kinds
				// keep the empty text set earlier.
				case APPOINTMENT:
					drawable = R.drawable.ic_appointment_icon;
					text = R.string.timeline_appointment;
					link = R.string.tile_check_appointment_link;
					holder.timeText.setText(DateTimeFormats.formatTime(event.getDate()));
					break;
				case FIXED_DIRECT_DEBIT:
					text = R.string.timeline_direct_debit;
					drawable = R.drawable.ic_bill_icon;
					holder.linkText.setVisibility(View.GONE);
					holder.valueText.setVisibility(View.VISIBLE);
					holder.valueText.setText(event.getDescription());
					break;
				case VARIABLE_DIRECT_DEBIT:
					link = R.string.timeline_link_variable_direct_debit;
					text = R.string.timeline_direct_debit;
					drawable = R.drawable.ic_bill_icon;
					break;
				case RENEWAL:
					text = R.string.timeline_renewal;
					link = R.string.timeline_link_direct_debit;
					drawable = R.drawable.ic_small_check_tariff;
					break;
			}
		}

		// Resources are applied after the switch, so the link text is set even when the link view
		// was hidden.
		holder.icon.setImageResource(drawable);

		holder.descriptionText.setText(text);

		holder.linkText.setText(link);

		holder.dateText.setText(DateTimeFormats.formatUpperDate(event.getDate()));
	}

	/**
	 * Tints the line, pointer, icon, link and value with one colour from the view type, so rows
	 * repeat red, bordeaux, blue, lime yellow down the list.
	 */
	private void applyColors(TimelineViewHolder holder, int position) {

		int color;

		ColorStateList colorStateList;

		Resources res = holder.colorLine.getContext().getResources();

		switch (getItemViewType(position)) {
			case 0:
				color = res.getColor(R.color.rb_red);
				break;
			case 1:
				color = res.getColor(R.color.rb_bordeaux);
				break;
			case 2:
				color = res.getColor(R.color.rb_blue);
				break;
			case 3:
				color = res.getColor(R.color.rb_lime_yellow);
				break;
			default:
				color = res.getColor(R.color.rb_red);
				break;
		}

		// The tint calls need a ColorStateList, while the background and text calls take the raw
		// colour int.
		colorStateList = ColorStateList.valueOf(color);

		holder.pointer.setImageTintList(colorStateList);
		holder.icon.setImageTintList(colorStateList);
		holder.colorLine.setBackgroundColor(color);
		holder.linkText.setTextColor(color);
		holder.valueText.setTextColor(color);
	}

	@Override
	public void onBindViewHolder(TimelineViewHolder holder, int position) {

		bindDetails(holder, position);

		applyColors(holder, position);

		// A new handler replaces the previous item's on each bind; with no listener set, a click
		// does nothing.
		holder.getRowView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (listener != null) {
					listener.onItemClick(items.get(position));
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Reduces the position mod 4; for example, position 6 gives 2, which applyColors shows as
		// blue. A non-negative position never reaches the default.
		switch (position % 4) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			default:
				return 0;
		}
	}
}
