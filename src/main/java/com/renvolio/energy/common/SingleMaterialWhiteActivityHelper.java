/*
 * Binds a SessionManager to a SingleMaterialWhiteActivity by writing its sessionHelper field
 * directly, without any other setup.
 */
package com.renvolio.energy.common;

/**
 * Injection helper for {@link SingleMaterialWhiteActivity}
 */
public final class SingleMaterialWhiteActivityHelper {
  public static void bind(SingleMaterialWhiteActivity activity, SessionManager sessionHelper) {
    activity.sessionHelper = sessionHelper;
  }
}
