/*
 * Date and time helpers for display, built around join, which glues non-empty parts with a
 * delimiter. The JSON-date methods parse their input through MeteredProductHelper. If that parse
 * gives null, they return null, or false for isTodayString. The remaining methods format Date
 * values with shared English-locale patterns, report the OS version, or style one substring of a
 * string with a span.
 */
package com.renvolio.energy.util;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.renvolio.energy.misc.MeteredProductHelper;

public class DateTimeFormats {

    private static final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat monthYearTimeFormat = new SimpleDateFormat("MMM yyyy - h:mm a", Locale.ENGLISH);
    private static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private static final SimpleDateFormat timeDayMonthFormat = new SimpleDateFormat("HH:mm, dd MMM", Locale.ENGLISH);
    private static final SimpleDateFormat longDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);

    /**
     * Skips null and empty parts. For example, join(", ", "a", null, "", "b") gives "a, b", and a
     * null or empty args array gives "".
     */
    public static String join(String delimiter, String... args) {
        StringBuilder sb = new StringBuilder();

        if (args == null || args.length == 0) {
            return sb.toString();
        }

        for (String d: args) {
            if (d != null && !d.isEmpty()) {
                sb.append(d);
                sb.append(delimiter);
            }
        }

        // Drops the trailing delimiter
        int cutDelimiter = delimiter.equals("") || sb.length() == 0 ? 0 : delimiter.length();

        // With an empty delimiter, or when no part was appended, nothing is cut, so the substring
        // is the whole builder.
        return sb.substring(0, sb.length() - cutDelimiter);
    }

    public static String formatLongDate(Date date) {
        return date != null ? longDateFormat.format(date) : null;
    }

    public static String getOsVersion() {
        // Gives the release string followed by the API level in parentheses.
        return Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    public static String formatDayAndTime(String jsonDateTime) {
        final Calendar calendar = MeteredProductHelper.INSTANCE.parseJsonDate(jsonDateTime);
        if (calendar == null) {
            return null;
        }
        final String time = monthYearTimeFormat.format(calendar.getTime());
        // The day of month is prepended without zero padding, so day 5 gives "5 " followed by the
        // month, year and 12-hour time with AM/PM.
        return join(" ", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), time);
    }

    public static String formatMonthYear(String jsonDateTime) {
        final Calendar calendar = MeteredProductHelper.INSTANCE.parseJsonDate(jsonDateTime);
        if (calendar != null) {
            final String month = monthYearFormat.format(calendar.getTime());
            // Same construction as formatDayAndTime but without the time, giving the unpadded day,
            // the short month and the year.
            return join(" ", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), month);
        }
        return null;
    }

    public static String formatTimeOrDate(Date date) {
        // DateUtils.isToday checks against the current day in the device's zone: for today only
        // "HH:mm" is shown, and otherwise the day and short month are added.
        return DateUtils.isToday(date.getTime()) ? timeFormat.format(date) : timeDayMonthFormat.format(date);
    }

    public static String formatUpperDate(Date date) {
        // toUpperCase uses the default locale, turning the short month name into capitals.
        return dayMonthYearFormat.format(date).toUpperCase();
    }

    public static String formatTime(Date date) {
        return timeFormat.format(date);
    }

    public static SpannableString applySpan(String string, String subString, TextAppearanceSpan span) {
        SpannableString spannableString = new SpannableString(string);
        // Only the first occurrence is styled, and subString must occur in string, since a -1
        // start index would otherwise reach setSpan. With INCLUSIVE_EXCLUSIVE, text inserted at
        // the start of the range joins the span and text inserted at the end does not.
        int startIndex = string.indexOf(subString);
        int endIndex = startIndex + subString.length();
        spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static boolean isSameDay(Calendar calendar, Calendar calendar2) {
        // Era, year and day-of-year together identify a calendar day; if either side is null the
        // result is false.
        return calendar != null && calendar2 != null && calendar.get(Calendar.ERA) == calendar2.get(Calendar.ERA) && calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isTodayString(String jsonDateTime) {
        final Calendar calendar = MeteredProductHelper.INSTANCE.parseJsonDate(jsonDateTime);
        // A date that cannot be parsed gives a null Calendar, which isSameDay turns into false.
        return isSameDay(calendar, Calendar.getInstance());
    }
}
