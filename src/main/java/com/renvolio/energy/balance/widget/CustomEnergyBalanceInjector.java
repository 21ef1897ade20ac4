/*
 * Writes the formatter into the view's package-visible field, which both showBalance methods and
 * showError read.
 */
package com.renvolio.energy.balance.widget;

import com.renvolio.energy.balance.BalanceFormatter;

public final class CustomEnergyBalanceInjector {
  public static void setFormatter(CustomEnergyBalance target, BalanceFormatter formatter) {
    target.formatter = formatter;
  }
}
