/*
 * Helpers shared by the balance screens: parsing the server's bracketed millisecond dates,
 * formatting them for display, mapping numeric banner action codes to CustomAlert actions, and
 * showing or hiding views by whether they have content. Apart from one shared date pattern, the
 * class keeps no state.
 */
package com.renvolio.energy.balance;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvolio.energy.balance.widget.CustomAlert;
import com.renvolio.energy.data.model.paygaccount.BannerAlert;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class BalanceFormatter {

  /**
   * Gives the day without a leading zero, the English short month and a four-digit year; the
   * locale is fixed, so month names do not follow the device language.
   */
  private static final SimpleDateFormat DATE_FORMAT =
      new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);

  /**
   * @param jsonDate date in format /Date(1440541200000+0100)/
   * @return Calendar
   */
  public Calendar parseJsonDate(String jsonDate) {
    Calendar calendar = null;
    if (jsonDate != null) {
      // Takes the text between the brackets. For /Date(1440541200000+0100)/ that is
      // 1440541200000+0100, which splits into zone GMT+0100 and millis 1440541200000. A null input
      // skips all of this and returns null.
      String timestamp = jsonDate.substring(jsonDate.indexOf("(") + 1, jsonDate.indexOf(")"));
      String timeZone =
          "GMT" + timestamp.substring(timestamp.length() - 5);
      String time = timestamp.substring(0, timestamp.length() - 5); // keep only timestamp

      calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
      calendar.setTimeInMillis(Long.parseLong(time));
    }
    return calendar;
  }

  /**
   * Formats date
   */
  public String formatDate(Calendar date) {
    if (date != null) {
      return DATE_FORMAT.format(date.getTime());
    }
    return "";
  }

  /**
   * A null banner only hides the alert; contentView is made visible when there is a banner and
   * left as it is when there is none.
   */
  public void showBanner(BannerAlert bannerAlert, CustomAlert customAlert, View contentView) {
    if (bannerAlert != null) {
      customAlert.setVisibility(View.VISIBLE);
      customAlert.showAlert(toAlertAction(bannerAlert.getActionButton()), bannerAlert.getMessage(),
          bannerAlert.getAlertSettings());
      if (contentView != null) contentView.setVisibility(View.VISIBLE);
    } else {
      customAlert.setVisibility(View.GONE);
    }
  }

  public void setTextOrHide(TextView textView, CharSequence text, View containerView) {
    if (!TextUtils.isEmpty(text)) {
      textView.setVisibility(View.VISIBLE);
      textView.setText(text);
      if (containerView != null) containerView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
      if (containerView != null) containerView.setVisibility(View.GONE);
    }
  }

  /**
   * Codes 0 to 5 map in order; any other code, negative ones included, falls back to NO_ACTION.
   */
  public CustomAlert.AlertAction toAlertAction(int actionButton) {
    switch (actionButton) {
      case 0:
        return CustomAlert.AlertAction.NO_ACTION;
      case 1:
        return CustomAlert.AlertAction.TOP_UP_NOW;
      case 2:
        return CustomAlert.AlertAction.RETRY;
      case 3:
        return CustomAlert.AlertAction.DISPLAY_TOP_UP_REFERENCE;
      case 4:
        return CustomAlert.AlertAction.DOUBLE_TOP_UP;
      case 5:
        return CustomAlert.AlertAction.TRANSFER;
      default:
        return CustomAlert.AlertAction.NO_ACTION;
    }
  }

  public long secondsToMillis(int seconds) {
    // The long literal makes the product long before it can overflow: 3000000 seconds gives
    // 3000000000 ms, which is past the int range.
    return seconds * 1000l;
  }

  public boolean isLongInterval(int seconds) {
    return seconds >= 60;
  }
}
