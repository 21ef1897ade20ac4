/*
 * Static setters that assign an AccountInfoHelper, a Tracker and a UserSession to the modelUtils,
 * tracker and sessionManager fields of a HelpArticleDetailFragment.
 */
package com.renvolio.energy.helpsupport;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.common.UserSession;

public final class HelpFragmentInjector
{
  /**
   * Direct field writes need these fields to be accessible from this package.
   */
  public static void injectAnalytics(HelpArticleDetailFragment paramHelpArticleDetailFragment, AccountInfoHelper paramAccountInfoHelper)
  {
    paramHelpArticleDetailFragment.modelUtils = paramAccountInfoHelper;
  }
  
  public static void injectHelpService(HelpArticleDetailFragment paramHelpArticleDetailFragment, Tracker paramTracker)
  {
    paramHelpArticleDetailFragment.tracker = paramTracker;
  }
  
  public static void injectNavigator(HelpArticleDetailFragment paramHelpArticleDetailFragment, UserSession paramUserSession)
  {
    paramHelpArticleDetailFragment.sessionManager = paramUserSession;
  }
}
