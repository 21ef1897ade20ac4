/*
 * Writes a UserSession straight into DeepLinkHandler's eventBus field.
 */
package com.renvolio.energy.navigation;

import com.renvolio.energy.common.UserSession;

public final class NavigationInjector {
  public static void setEventBus(DeepLinkHandler receiver, UserSession bus) {
    receiver.eventBus = bus;
  }
}
