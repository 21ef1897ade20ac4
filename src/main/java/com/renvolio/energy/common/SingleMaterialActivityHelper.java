/*
 * Binds a SessionManager to a SingleMaterialActivity by writing its sessionHelper field directly.
 */
package com.renvolio.energy.common;

/**
 * Injection helper for {@link SingleMaterialActivity}
 */
public final class SingleMaterialActivityHelper {
  public static void bind(SingleMaterialActivity activity, SessionManager sessionHelper) {
    activity.sessionHelper = sessionHelper;
  }
}
