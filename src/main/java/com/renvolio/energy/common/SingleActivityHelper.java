package com.renvolio.energy.common;

/**
 * Injection helper for {@link SingleActivity}
 */
public final class SingleActivityHelper {
  /**
   * Assigns sessionHelper straight into the activity's sessionManager field, unchecked.
   */
  public static void bind(SingleActivity activity, SessionManager sessionHelper) {
    activity.sessionManager = sessionHelper;
  }
}
