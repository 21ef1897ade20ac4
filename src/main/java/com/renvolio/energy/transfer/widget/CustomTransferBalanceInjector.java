/*
 * Assigns a BalanceFormatter straight to a CustomTransferBalance's package-visible field, with no
 * checks.
 */
package com.renvolio.energy.transfer.widget;

import com.renvolio.energy.balance.BalanceFormatter;

public final class CustomTransferBalanceInjector {
    public static void injectBalanceFormatter(CustomTransferBalance target, BalanceFormatter object) {
        target.balanceFormatter = object;
    }
}
