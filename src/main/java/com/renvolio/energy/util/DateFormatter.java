/*
 * Converts Date and Calendar values into fixed-pattern English date strings, LocalDates in the
 * device's zone, and day counts. The Calendar formatters each accept null and return an empty
 * string. daysBetween and isToday both go through toLocalDate, so they work on calendar days in
 * the system default zone rather than on raw milliseconds.
 */
package com.renvolio.energy.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    /**
     * The formatters are shared statics with an English locale, so month names come out in English
     * whatever the device language.
     */
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
    private static final SimpleDateFormat numericDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    public static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    public static org.threeten.bp.LocalDate toLocalDate(Date date) {
        // The epoch millis are read in the system default zone, so the same instant can fall on
        // different local dates on devices set to different zones.
        org.threeten.bp.LocalDate localDate = org.threeten.bp.Instant.ofEpochMilli(date.getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
        return localDate;
    }

    public static String toJsonDateString(Date date) {
        // Writes epoch millis in a /Date(...)/ wrapper, for example 1500 ms gives "/Date(1500)/".
        return "/Date(" + date.getTime() + ")/";
    }

    public static String formatLongDate(Calendar cal) {
        String format;
        // A null Calendar yields "" rather than throwing; the other three formatters below follow
        // the same rule.
        if (cal != null) {
            format = longDateFormat.format(cal.getTime());
        } else {
            format = "";
        }
        return format;
    }

    public static String formatNumericDate(Calendar cal) {
        String format;
        if (cal != null) {
            format = numericDateFormat.format(cal.getTime());
        } else {
            format = "";
        }
        return format;
    }

    public static String formatMonthName(Calendar cal) {
        String format;
        if (cal != null) {
            format = monthNameFormat.format(cal.getTime());
        } else {
            format = "";
        }
        return format;
    }

    public static String formatShortDate(Calendar cal) {
        String format;
        if (cal != null) {
            format = shortDateFormat.format(cal.getTime());
        } else {
            format = "";
        }
        return format;
    }

    /**
     * Both dates go through toLocalDate first, so they are reduced the same way before counting.
     */
    public static long daysBetween(Date dateFrom, Date dateTo) {
        org.threeten.bp.LocalDate from = toLocalDate(dateFrom);
        org.threeten.bp.LocalDate to = toLocalDate(dateTo);
        // Counts whole calendar days between the two local dates, so 23:00 to 01:00 on the next
        // day gives 1. The result is negative when dateTo is earlier than dateFrom.
        return org.threeten.bp.temporal.ChronoUnit.DAYS.between(from, to);
    }

    public static boolean isToday(Calendar date) {
        Date time = date.getTime();
        // A null Calendar throws a NullPointerException at getTime; the comparison uses today's
        // date in the system default zone.
        return toLocalDate(time).isEqual(org.threeten.bp.LocalDate.now());
    }
}
