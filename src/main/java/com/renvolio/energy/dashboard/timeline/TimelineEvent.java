/*
 * Holds one timeline entry: a date, a kind and a description, set through chained setters that
 * return the instance. DATE_ORDER sorts events earliest first by calling compareTo on their dates,
 * so each sorted event needs a non-null date.
 */
package com.renvolio.energy.dashboard.timeline;

import java.util.Comparator;
import java.util.Date;

public final class TimelineEvent {

	/**
	 * The adapter picks the icon, texts and link per kind.
	 */
	public enum TileKind {
		METER_GAS_ESTIMATED,
		METER_GAS_CUSTOMER,
		METER_ELEC_ESTIMATED,
		METER_ELEC_CUSTOMER,
		LAST_BILL,
		APPOINTMENT,
		NEXT_BILL,
		FIRST_BILL,
		FIXED_DIRECT_DEBIT,
		VARIABLE_DIRECT_DEBIT,
		RENEWAL
	}

	public static final Comparator<TimelineEvent> DATE_ORDER = DateOrderComparator.INSTANCE;

	private Date date;

	private TileKind type;

	private String description;

	public TimelineEvent setDate(Date date) {
		this.date = date;

		return this;
	}

	public Date getDate() {
		return date;
	}

	public TileKind getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public TimelineEvent setType(TileKind type) {
		this.type = type;

		return this;
	}

	public TimelineEvent setDescription(String description) {
		this.description = description;

		return this;
	}
}
