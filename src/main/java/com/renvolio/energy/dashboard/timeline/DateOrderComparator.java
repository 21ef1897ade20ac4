package com.renvolio.energy.dashboard.timeline;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders timeline events by date, earliest first.
 */
final class DateOrderComparator<T> implements Comparator<TimelineEvent> {

	/**
	 * Holds no state, so one shared instance serves all callers.
	 */
	public static final DateOrderComparator INSTANCE = new DateOrderComparator();

	/**
	 * Compares the dates from two events in order to place the earlier of them ahead of the other.
	 */
	@Override
	public final int compare(TimelineEvent first, TimelineEvent second) {
		Date fDate = first.getDate();

		Date sDate = second.getDate();

		// Both events need a date. A null date on either side throws NullPointerException.
		return fDate.compareTo(sDate);
	}
}
