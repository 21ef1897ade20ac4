/*
 * Static helpers for the app's screens that keep no state, so any can be called in any order. They
 * open links and the system notification settings, hide the keyboard, underline text, parse
 * version names and numbers leniently, format pounds, dates and relative times, and pick out
 * upcoming smart-meter appointments. Several build on others: openPaygHelp on openUrl,
 * parseVersion on parseIntOrZero, parseDoubleOrZero on parseDoubleOrNull, and
 * hasUpcomingSmartAppointment on getUpcomingSmartAppointments.
 */
package com.renvolio.energy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.data.model.accountdetails.Appointment;
import com.renvolio.energy.misc.MeteredProductHelper;
import com.grppl.android.shell.CMBeon2.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppUtils {
    private AppUtils() {
    }

    public static void openUrl(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the parsed
        // URI, and nothing here catches it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the pay-as-you-go help page and counts it as a page view.
     */
    public static void openPaygHelp(Activity activity, Tracker tracker) {
        // The page view is counted before the link opens, so it is counted even when opening
        // fails.
        tracker.trackPage(Tracker.PageName.FIND_OUT_MORE_SPAYG);
        openUrl(activity, activity.getString(R.string.url_payg_help));
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Naming this app's package makes the settings screen open on this app's own notification
        // page.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void hideKeyboard(Context context, View view) {
        // A null view leaves the keyboard as it is.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void underlineText(TextView textView) {
        // The OR keeps whatever paint flags are already set and adds only the underline.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Null when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "4.2.1" gives 4, 2 and 1; a missing or non-numeric part counts as 0.
     */
    public static Version parseVersion(String versionName) {
        String[] parts = versionName != null ? versionName.split("\\.") : new String[0];
        return new Version(parseIntOrZero(parts.length > 0 ? parts[0] : null),
                parseIntOrZero(parts.length > 1 ? parts[1] : null),
                parseIntOrZero(parts.length > 2 ? parts[2] : null));
    }

    /**
     * Today as "yyyy/MM/dd", the form in which the campaign image date is stored and read back.
     */
    public static String getCurrentDateString() {
        // SimpleDateFormat is not thread-safe, and a new instance for each call shares no state
        // between callers.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
    }

    public static boolean isDifferentDate(Date first, Date second) {
        // Date.equals compares milliseconds, so two times on the same day still count as
        // different.
        return !first.equals(second);
    }

    public static int parseIntOrZero(String value) {
        try {
            // With the trim, " 7 " gives 7. A null value (trim throws), "4a", or a value past int
            // range such as "3000000000" throws and gives 0.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static double parseDoubleOrZero(String value) {
        Double parsed = parseDoubleOrNull(value);
        return parsed != null ? parsed : 0.0;
    }

    public static Double parseDoubleOrNull(String value) {
        try {
            // This follows the same rule as parseIntOrZero but returns null on failure, so a
            // missing value stays distinct from a real 0. For example, " 12.5 " gives 12.5.
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Pounds and pence without the sign, which the screens show as CR or DR: -1234.5 gives
     * "£1,234.50".
     */
    public static String formatPounds(double amount) {
        // UK symbols fix the comma grouping and the dot decimal whatever the device locale.
        // DecimalFormat rounds half-even, so 0.125 gives "£0.12".
        return new DecimalFormat("£#,##0.00", DecimalFormatSymbols.getInstance(Locale.UK)).format(Math.abs(amount));
    }

    /**
     * For example "5 minutes ago".
     */
    public static String formatMinutesAgo(Context context, int minutes) {
        long now = System.currentTimeMillis();
        // MINUTE_IN_MILLIS is a long, so the product is computed in long and does not overflow
        // int. The span starts that many minutes before now and is shown in whole minutes.
        return DateUtils.getRelativeTimeSpanString(now - minutes * DateUtils.MINUTE_IN_MILLIS, now,
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * While the account moves to the new supplier the button only goes back.
     */
    public static String getBackOrDashboardLabel(Context context, boolean migrationStartedOrCreated) {
        return context.getString(migrationStartedOrCreated ? R.string.label_back : R.string.label_back_to_dashboard);
    }

    /**
     * Smart-meter appointments (job type naming SMART) that start after now, in list order.
     */
    public static List<Appointment> getUpcomingSmartAppointments(List<Appointment> appointments) {
        List<Appointment> upcoming = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (appointments != null) {
            Calendar now = Calendar.getInstance();
            for (Appointment appointment : appointments) {
                Calendar start = MeteredProductHelper.INSTANCE.parseJsonDate(appointment.getStartDateTime());
                // The job type is upper-cased in the English locale, so "Smart install" matches. A
                // start that parses to null skips the appointment, and one starting at exactly now
                // is not after it.
                if (appointment.getJobType() != null && appointment.getJobType().toUpperCase(Locale.ENGLISH).contains("SMART")
                        && start != null && start.after(now)) {
                    upcoming.add(appointment);
                }
            }
        }
        return upcoming;
    }

    public static boolean hasUpcomingSmartAppointment(List<Appointment> appointments) {
        return !getUpcomingSmartAppointments(appointments).isEmpty();
    }

    public static String mapToString(Map<String, String> map) {
        // String.valueOf gives "null" for a null map instead of throwing; otherwise it returns the
        // map's own toString.
        return String.valueOf(map);
    }
}
