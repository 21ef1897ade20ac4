/*
 * Static setters that assign an AccountInfoHelper, a Tracker and a UserSession to the modelUtils,
 * tracker and sessionManager fields of a HelpAndSupportFragment.
 */
package com.renvolio.energy.helpsupport;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.common.UserSession;

public final class ArticleListInjector
{
  public static void injectAnalytics(HelpAndSupportFragment paramHelpAndSupportFragment, AccountInfoHelper paramAccountInfoHelper)
  {
    // Each setter only assigns its field, so a fragment used before injection sees whatever that
    // field held.
    paramHelpAndSupportFragment.modelUtils = paramAccountInfoHelper;
  }
  
  public static void injectHelpService(HelpAndSupportFragment paramHelpAndSupportFragment, Tracker paramTracker)
  {
    paramHelpAndSupportFragment.tracker = paramTracker;
  }
  
  public static void injectNavigator(HelpAndSupportFragment paramHelpAndSupportFragment, UserSession paramUserSession)
  {
    paramHelpAndSupportFragment.sessionManager = paramUserSession;
  }
}
