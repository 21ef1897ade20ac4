/*
 * Turns an Android intent whose data URI is a deep link into a NavigationDestination, and reads
 * the username, password and message id that such intents carry. getDestination takes the route
 * either from the URI path or, when the last path segment is "app", from the "action" query
 * parameter with "/" put in front. It then matches the route exactly against a fixed list, tries a
 * case-insensitive "/SSO" prefix, and otherwise gives UNKNOWN. createAnnouncementsIntent builds a
 * link that this routing sends to ANNOUNCEMENTS.
 */
package com.renvolio.energy.navigation;

import static com.renvolio.energy.navigation.NavigationDestination.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.common.UserSession;

import javax.inject.Inject;

public final class DeepLinkHandler {
  public static final Companion Companion = new Companion();
  @Inject public UserSession eventBus;

  public DeepLinkHandler(EONApplication application) {
    // Injection fills eventBus here, so the application's component must already exist when a
    // handler is built.
    application.getAppComponent().inject(this);
  }

  public static final Intent announcementsIntent(String messageId) {
    return Companion.createAnnouncementsIntent(messageId);
  }

  /**
   * After this, isDeepLink returns false and getDestination returns UNKNOWN for the same intent.
   */
  public final void clearData(Intent intent) {
    intent.setData(null);
  }

  public final NavigationDestination getDestination(Intent intent) {
    String path;
    NavigationDestination destination = UNKNOWN;

    if ((intent != null ? intent.getData() : null) != null) {
      Uri action;
      Uri data = intent.getData();
      // Example: a URI ending in /app?action=MeterRead gives "/MeterRead" and so METER_READ; with
      // no action parameter the route becomes "/null", which matches nothing.
      if ("app".equals(data.getLastPathSegment())) {
        action = intent.getData();
        path = "/" + action.getQueryParameter("action");
      } else {
        data = intent.getData();
        // getPath can be null, and the null checks below then lead to UNKNOWN.
        path = data.getPath();
      }

      // The query may carry credentials, so it is left out of the log
      timber.log.Timber.d("Deeplink data: " + intent.getData().buildUpon().clearQuery().build());
      timber.log.Timber.d("Deeplink path: " + path);
      if (path != null) {

        // Matching is exact and case-sensitive, so "/dashboard" or "/Dashboard/" misses here and
        // falls through to the SSO test.
        switch (path) {
          case "/Dashboard":
            return DASHBOARD;
          case "/TopUpByVoucher":
            return TOP_UP_BY_VOUCHER;
          case "/TopUpByCardType":
            return TOP_UP_BY_CARD;
          case "/MakeAPayment":
            return MAKE_PAYMENT;
          case "/MeterRead":
            return METER_READ;
          case "/TrackYourUsage":
            return TRACKER;
          case "/EONSee":
            return SSO_EON_SEE;
          case "/Register":
            return REGISTER;
          case "/contactus":
            return CONTACT;
          case "/contactus/meter":
            return CONTACT_US_METER;
          case "/contactus/sme-general":
            return CONTACT_US_GENERAL_BUSINESS_ENQUIRIES;
          case "/contactus/bill":
            return CONTACT_US_BILL;
          case "/contactus/payment":
            return CONTACT_US_PAYMENT;
          case "/contactus/res-move":
            return CONTACT_US_RES_MOVE;
          case "/contactus/sme-move":
            return CONTACT_US_SME_MOVE;
          case "/contactus/emergencies":
            return CONTACT_US_EMERGENCIES;
          case "/Announcements":
            return ANNOUNCEMENTS;
          case "/transactions":
            return BILLS_AND_TRANSACTIONS;
        }
      }

      // Any letter case and any suffix count, so "/sso/login" gives SSO.
      if (path != null && kotlin.text.StringsKt.startsWith(path, "/SSO", true)) {
        return SSO;
      }
    }

    return destination;
  }

  public final String getPassword(Intent intent) {
    Uri data = intent.getData();
    // Null when the intent has no data or the parameter is absent; the value comes back
    // URL-decoded.
    return data != null ? data.getQueryParameter("password") : null;
  }

  public final String getUsername(Intent intent) {
    Uri data = intent.getData();
    return data != null ? data.getQueryParameter("username") : null;
  }

  public final String getMessageId(Intent intent) {
    Bundle bundle = intent.getExtras();
    return bundle != null ? bundle.getString("EXTRA_MESSAGE_ID") : null;
  }

  public final boolean hasUsername(Intent intent) {
    // An empty value, as in "username=", counts as no username.
    return !TextUtils.isEmpty(getUsername(intent));
  }

  public final boolean isDeepLink(Intent intent) {
    // Any data URI counts, even one that getDestination maps to UNKNOWN.
    return intent.getData() != null;
  }

  /**
   * A link that carries the log-in (username and password), which the log-in screen fills in.
   */
  public final boolean isAuthenticationLink(Intent intent) {
    return hasUsername(intent);
  }

  public static final class Companion {
    private Companion() {
    }

    public final Intent createAnnouncementsIntent(String messageId) {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("eonenergy://app/Announcements"));
      // Without an id no extra is added, so getMessageId returns null. The URI has host "app" and
      // last segment "Announcements", so getDestination routes it by the path "/Announcements".
      if (messageId != null) {
        intent.putExtra("EXTRA_MESSAGE_ID", messageId);
      }

      return intent;
    }
  }
}
