/*
 * Checks the date and text helpers against one API date, with the default zone set to
 * Europe/London in setUp and restored in tearDown so that other tests keep the JVM default. The
 * same parsed Calendar feeds the formatting and day-count checks.
 */
package com.renvolio.energy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvolio.energy.misc.MeteredProductHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The dates the API sends ("/Date(millis+offset)/") as the dashboard and account screens show them.
 */
public class DateFormattingTest {
    private static final String JSON_DATE = "/Date(1500000000000+0100)/"; // 14 Jul 2017 02:40 UTC
    private TimeZone defaultZone;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        // formatDayAndTime renders in the default zone: 02:40 UTC shows as 3:40 AM in London
        // summer time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    @Test
    public void jsonDatesAreParsedAndFormatted() {
        Calendar calendar = MeteredProductHelper.INSTANCE.parseJsonDate(JSON_DATE);
        assertEquals(1500000000000L, calendar.getTimeInMillis());
        // Only the raw offset is compared; the +0100 in the string sets the calendar's zone.
        assertEquals(TimeZone.getTimeZone("GMT+0100").getRawOffset(), calendar.getTimeZone().getRawOffset());
        assertNull(MeteredProductHelper.INSTANCE.parseJsonDate(""));

        assertEquals("14 Jul 2017 - 3:40 AM", DateTimeFormats.formatDayAndTime(JSON_DATE));
        assertEquals("14 Jul 2017", DateTimeFormats.formatMonthYear(JSON_DATE));
        assertNull(DateTimeFormats.formatMonthYear(null));
        assertEquals("14 Jul 2017", DateFormatter.formatShortDate(calendar));
        assertEquals("", DateFormatter.formatShortDate(null));
        assertEquals("July", DateFormatter.formatMonthName(calendar));

        // Null and empty parts are skipped, with no doubled separators.
        assertEquals("1 High St, AB1 2CD", DateTimeFormats.join(", ", "1 High St", null, "", "AB1 2CD"));

        Calendar renewal = (Calendar) calendar.clone();
        renewal.add(Calendar.DAY_OF_MONTH, 28);
        // daysBetween is signed by argument order: the same span gives 28 forwards and -28
        // backwards.
        assertEquals(28, DateFormatter.daysBetween(calendar.getTime(), renewal.getTime()));
        assertEquals(-28, DateFormatter.daysBetween(renewal.getTime(), calendar.getTime()));
    }
}
