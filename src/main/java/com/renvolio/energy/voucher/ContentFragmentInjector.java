/*
 * Sets dependencies on a VoucherContentFragment by writing its fields directly: one method stores
 * the Tracker, the other stores the VoucherHelper in the voucherValidator field.
 */
package com.renvolio.energy.voucher;

import com.renvolio.energy.analytics.Tracker;

/**
 * Injects dependencies into {@link VoucherContentFragment}.
 */
public final class ContentFragmentInjector {

    public static void injectTracker(VoucherContentFragment fragment, Tracker analyticsTracker) {
        fragment.analyticsTracker = analyticsTracker;
    }

    public static void injectNavigator(VoucherContentFragment fragment, VoucherHelper voucherValidator) {
        fragment.voucherValidator = voucherValidator;
    }
}
