/*
 * Builds one process-wide, ordered table that maps stored day names to localized labels for alert
 * reminders, and translates between the two. The first constructor call fills the shared static
 * map through populateDays, and every later instance reuses that content, so the labels follow the
 * Context given the first time. getLabels hands out the labels in insertion order for display,
 * findKey maps a label back to its stored name, and isReminderSeparator builds on findKey to pick
 * out the two heading rows. The order of the put calls is therefore the order users see.
 */
package com.renvolio.energy.alerts;

import android.content.Context;

import com.grppl.android.shell.CMBeon2.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AlertDaysMap {

    /**
     * findKey returns this both when nothing matches and when the "None" row matches, so callers
     * get null in either case and cannot tell the two apart.
     */
    private final static String noMatch = null;

    // Keyed by the stored day name, valued by the localized label shown to the user.
    private static final Map<String, String> dayLabels = new LinkedHashMap<>();

    public AlertDaysMap(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Filling happens only while the map is empty, so a second instance, even one built with a
        // Context in another locale, keeps the labels resolved the first time. If populateDays
        // throws partway, the entries already put remain, the map is no longer empty, and later
        // constructors do not complete it.
        if (dayLabels.isEmpty()) {
            populateDays(context);
        }
    }

    /**
     * Puts 38 entries: "None", the weekly heading, Monday through Sunday, the monthly heading, and
     * the 1st through the 28th. Each key is a fixed English name and each value comes from string
     * resources, so the keys stay the same across languages while the labels follow the Context's
     * locale.
     */
    private void populateDays(Context context) {
        // Each local alias below refers to the same shared dayLabels map, not a copy.
        Map<String, String> mapNone = dayLabels;
        String none = context.getResources().getString(R.string.none_day);
        // checkNotNullExpressionValue throws if the resource lookup returns null; the message text
        // only names the expression in that error.
        Intrinsics.checkNotNullExpressionValue(none, "context.resources.getString(R.string.none_day)");
        // Put first, so the "None" label is at index 0 in getLabels.
        mapNone.put("None", none);
        Map<String, String> mapWeekly = dayLabels;
        String weeklySeparator = context.getString(R.string.alert_manager_alert_spinner_separation_weekly_reminder);
        Intrinsics.checkNotNullExpressionValue(weeklySeparator, "context.getString(R.stri…paration_weekly_reminder)");
        // A heading row rather than a day; AlertDaysAdapter disables rows whose label resolves to
        // this key.
        mapWeekly.put("-- Weekly reminder --", weeklySeparator);
        Map<String, String> mapMonday = dayLabels;
        String monday = context.getResources().getString(R.string.first_day_of_week);
        Intrinsics.checkNotNullExpressionValue(monday, "context.resources.getStr…string.first_day_of_week)");
        // Weekday options land at getLabels indexes 2 to 8, in Monday-to-Sunday order.
        mapMonday.put("Monday", monday);
        Map<String, String> mapTuesday = dayLabels;
        String tuesday = context.getResources().getString(R.string.second_day_of_week);
        Intrinsics.checkNotNullExpressionValue(tuesday, "context.resources.getStr…tring.second_day_of_week)");
        mapTuesday.put("Tuesday", tuesday);
        Map<String, String> mapWednesday = dayLabels;
        String wednesday = context.getResources().getString(R.string.third_day_of_week);
        Intrinsics.checkNotNullExpressionValue(wednesday, "context.resources.getStr…string.third_day_of_week)");
        mapWednesday.put("Wednesday", wednesday);
        Map<String, String> mapThursday = dayLabels;
        String thursday = context.getResources().getString(R.string.fourth_day_of_week);
        Intrinsics.checkNotNullExpressionValue(thursday, "context.resources.getStr…tring.fourth_day_of_week)");
        mapThursday.put("Thursday", thursday);
        Map<String, String> mapFriday = dayLabels;
        String friday = context.getResources().getString(R.string.fifth_day_of_week);
        Intrinsics.checkNotNullExpressionValue(friday, "context.resources.getStr…string.fifth_day_of_week)");
        mapFriday.put("Friday", friday);
        Map<String, String> mapSaturday = dayLabels;
        String saturday = context.getResources().getString(R.string.sixth_day_of_week);
        Intrinsics.checkNotNullExpressionValue(saturday, "context.resources.getStr…string.sixth_day_of_week)");
        mapSaturday.put("Saturday", saturday);
        Map<String, String> mapSunday = dayLabels;
        String sunday = context.getResources().getString(R.string.seventh_day_of_week);
        Intrinsics.checkNotNullExpressionValue(sunday, "context.resources.getStr…ring.seventh_day_of_week)");
        mapSunday.put("Sunday", sunday);
        Map<String, String> mapMonthly = dayLabels;
        String monthlySeparator = context.getString(R.string.alert_manager_alert_spinner_separation_monthly_reminder);
        Intrinsics.checkNotNullExpressionValue(monthlySeparator, "context.getString(\n     …aration_monthly_reminder)");
        // Second heading row, at index 9 in getLabels, recognised by key in isReminderSeparator
        // like the weekly one.
        mapMonthly.put("-- Monthly reminder --", monthlySeparator);
        Map<String, String> mapDay1 = dayLabels;
        String day1 = context.getResources().getString(R.string.first_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day1, "context.resources.getStr…tring.first_day_of_month)");
        // Monthly options start here at index 10, so day n of the month sits at index n + 9; for
        // example "15th" is at 24.
        mapDay1.put("1st", day1);
        Map<String, String> mapDay2 = dayLabels;
        String day2 = context.getResources().getString(R.string.second_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day2, "context.resources.getStr…ring.second_day_of_month)");
        mapDay2.put("2nd", day2);
        Map<String, String> mapDay3 = dayLabels;
        String day3 = context.getResources().getString(R.string.third_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day3, "context.resources.getStr…tring.third_day_of_month)");
        mapDay3.put("3rd", day3);
        Map<String, String> mapDay4 = dayLabels;
        String day4 = context.getResources().getString(R.string.fourth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day4, "context.resources.getStr…ring.fourth_day_of_month)");
        mapDay4.put("4th", day4);
        Map<String, String> mapDay5 = dayLabels;
        String day5 = context.getResources().getString(R.string.fifth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day5, "context.resources.getStr…tring.fifth_day_of_month)");
        mapDay5.put("5th", day5);
        Map<String, String> mapDay6 = dayLabels;
        String day6 = context.getResources().getString(R.string.sixth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day6, "context.resources.getStr…tring.sixth_day_of_month)");
        mapDay6.put("6th", day6);
        Map<String, String> mapDay7 = dayLabels;
        String day7 = context.getResources().getString(R.string.seventh_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day7, "context.resources.getStr…ing.seventh_day_of_month)");
        mapDay7.put("7th", day7);
        Map<String, String> mapDay8 = dayLabels;
        String day8 = context.getResources().getString(R.string.eighth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day8, "context.resources.getStr…ring.eighth_day_of_month)");
        mapDay8.put("8th", day8);
        Map<String, String> mapDay9 = dayLabels;
        String day9 = context.getResources().getString(R.string.ninth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day9, "context.resources.getStr…tring.ninth_day_of_month)");
        mapDay9.put("9th", day9);
        Map<String, String> mapDay10 = dayLabels;
        String day10 = context.getResources().getString(R.string.tenth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day10, "context.resources.getStr…tring.tenth_day_of_month)");
        mapDay10.put("10th", day10);
        Map<String, String> mapDay11 = dayLabels;
        String day11 = context.getResources().getString(R.string.eleventh_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day11, "context.resources.getStr…ng.eleventh_day_of_month)");
        mapDay11.put("11th", day11);
        Map<String, String> mapDay12 = dayLabels;
        String day12 = context.getResources().getString(R.string.twelfth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day12, "context.resources.getStr…ing.twelfth_day_of_month)");
        mapDay12.put("12th", day12);
        Map<String, String> mapDay13 = dayLabels;
        String day13 = context.getResources().getString(R.string.thirteenth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day13, "context.resources.getStr….thirteenth_day_of_month)");
        mapDay13.put("13th", day13);
        Map<String, String> mapDay14 = dayLabels;
        String day14 = context.getResources().getString(R.string.fourteenth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day14, "context.resources.getStr….fourteenth_day_of_month)");
        mapDay14.put("14th", day14);
        Map<String, String> mapDay15 = dayLabels;
        String day15 = context.getResources().getString(R.string.fifteenth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day15, "context.resources.getStr…g.fifteenth_day_of_month)");
        mapDay15.put("15th", day15);
        Map<String, String> mapDay16 = dayLabels;
        String day16 = context.getResources().getString(R.string.sixteenth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day16, "context.resources.getStr…g.sixteenth_day_of_month)");
        mapDay16.put("16th", day16);
        Map<String, String> mapDay17 = dayLabels;
        String day17 = context.getResources().getString(R.string.seventeenth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day17, "context.resources.getStr…seventeenth_day_of_month)");
        mapDay17.put("17th", day17);
        Map<String, String> mapDay18 = dayLabels;
        String day18 = context.getResources().getString(R.string.eighteenth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day18, "context.resources.getStr….eighteenth_day_of_month)");
        mapDay18.put("18th", day18);
        Map<String, String> mapDay19 = dayLabels;
        String day19 = context.getResources().getString(R.string.nineteenth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day19, "context.resources.getStr….nineteenth_day_of_month)");
        mapDay19.put("19th", day19);
        Map<String, String> mapDay20 = dayLabels;
        String day20 = context.getResources().getString(R.string.twentieth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day20, "context.resources.getStr…g.twentieth_day_of_month)");
        mapDay20.put("20th", day20);
        Map<String, String> mapDay21 = dayLabels;
        String day21 = context.getResources().getString(R.string.twenty_first_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day21, "context.resources.getStr…wenty_first_day_of_month)");
        mapDay21.put("21st", day21);
        Map<String, String> mapDay22 = dayLabels;
        String day22 = context.getResources().getString(R.string.twenty_second_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day22, "context.resources.getStr…enty_second_day_of_month)");
        mapDay22.put("22nd", day22);
        Map<String, String> mapDay23 = dayLabels;
        String day23 = context.getResources().getString(R.string.twenty_third_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day23, "context.resources.getStr…wenty_third_day_of_month)");
        mapDay23.put("23rd", day23);
        Map<String, String> mapDay24 = dayLabels;
        String day24 = context.getResources().getString(R.string.twenty_fourth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day24, "context.resources.getStr…enty_fourth_day_of_month)");
        mapDay24.put("24th", day24);
        Map<String, String> mapDay25 = dayLabels;
        String day25 = context.getResources().getString(R.string.twenty_fifth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day25, "context.resources.getStr…wenty_fifth_day_of_month)");
        mapDay25.put("25th", day25);
        Map<String, String> mapDay26 = dayLabels;
        String day26 = context.getResources().getString(R.string.twenty_sixth_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day26, "context.resources.getStr…wenty_sixth_day_of_month)");
        mapDay26.put("26th", day26);
        Map<String, String> mapDay27 = dayLabels;
        String day27 = context.getResources().getString(R.string.twenty_seventh_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day27, "context.resources.getStr…nty_seventh_day_of_month)");
        mapDay27.put("27th", day27);
        Map<String, String> mapDay28 = dayLabels;
        String day28 = context.getResources().getString(R.string.twenty_eight_day_of_month);
        Intrinsics.checkNotNullExpressionValue(day28, "context.resources.getStr…wenty_eight_day_of_month)");
        // The last put; the monthly options end at the 28th, so the table offers no 29th, 30th or
        // 31st.
        mapDay28.put("28th", day28);
    }

    /**
     * Builds a fresh array on each call; its length is the map size, 38 once populated.
     */
    public final String[] getLabels() {
        String[] labels = new String[dayLabels.size()];
        int index = 0;
        // LinkedHashMap iterates keys in insertion order, so labels[i] is the label of the i-th
        // put in populateDays.
        for (String key : dayLabels.keySet()) {
            labels[index] = dayLabels.get(key);
            index++;
        }
        return labels;
    }

    // Returns the stored day key for the first given label that matches, or null for "None" or no match.
    public final String findKey(String... values) {
        // The varargs array itself must not be null, but single candidates may be; null ones are
        // skipped.
        Intrinsics.checkNotNullParameter(values, "values");
        // Candidates are tried in argument order, and each one scans every entry, so an earlier
        // candidate that matches wins over a later one even if the later one would match an
        // earlier row. Example, with labels that read like their keys: findKey(null, "monday",
        // "Sunday") skips null, matches "monday" to the Monday row ignoring case, and never looks
        // at "Sunday".
        for (String candidate : values) {
            if (candidate != null) {
                for (Map.Entry<String, String> entry : dayLabels.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    String label = candidate;
                    // Labels are compared, not keys, with case ignored, so passing a stored key
                    // matches only when its label reads the same. If two rows share a label, the
                    // one put first wins.
                    if (StringsKt.equals(value, label, true)) {
                        // The "None" test is on the key, not the label, so it holds whatever the
                        // localized "None" label says.
                        return StringsKt.equals("None", key, true) ? noMatch : key;
                    }
                }
            }
        }
        // Reached when the array is empty, every candidate is null, or no label matches.
        return noMatch;
    }

    /**
     * Goes from label to key and then tests the key, so detection depends on the heading text the
     * table holds; a null or unknown label yields a null key and false.
     */
    public final boolean isReminderSeparator(String label) {
        String key = findKey(label);
        // Both comparisons ignore case and use the keys put in populateDays, so renaming either
        // key there needs the same change here.
        return StringsKt.equals("-- Weekly reminder --", key, true) || StringsKt.equals("-- Monthly reminder --", key, true);
    }
}
