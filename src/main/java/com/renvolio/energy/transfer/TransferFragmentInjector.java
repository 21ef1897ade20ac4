package com.renvolio.energy.transfer;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.balance.BalanceFormatter;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

/**
 * Assigns each dependency straight to a package-visible field. The names differ from the fields:
 * injectBalance fills balanceHelper, injectNotifications fills pushNotificationManager with a
 * PushNotificationManager, and injectResources fills transferSession.
 */
public final class TransferFragmentInjector {
    public static void injectBalance(TransferFragment target, BalanceFormatter object) {
        target.balanceHelper = object;
    }

    public static void injectDataSource(TransferFragment target, DataSource object) {
        target.dataSource = object;
    }

    public static void injectSettings(TransferFragment target, AccountInfoHelper object) {
        target.paygAccountHelper = object;
    }

    public static void injectNotifications(TransferFragment target, PushNotificationManager object) {
        target.pushNotificationManager = object;
    }

    public static void injectResources(TransferFragment target, UserSession object) {
        target.transferSession = object;
    }

    public static void injectTracker(TransferFragment target, Tracker object) {
        target.tracker = object;
    }
}
