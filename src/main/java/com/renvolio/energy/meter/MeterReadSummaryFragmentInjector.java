package com.renvolio.energy.meter;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.meter.torch.TorchController;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

/**
 * Static setters for the summary fragment, one per field. The torch controller is stored in the
 * field torch. The key store and data source each go into their own matching fields.
 */
public final class MeterReadSummaryFragmentInjector {
    public static void injectTracker(MeterReadSummaryFragment target, Tracker analytics) {
        target.analytics = analytics;
    }

    public static void injectTorchController(MeterReadSummaryFragment target, TorchController torch) {
        target.torch = torch;
    }

    public static void injectUserSession(MeterReadSummaryFragment target, UserSession session) {
        target.session = session;
    }

    public static void injectPushNotificationManager(MeterReadSummaryFragment target,
            PushNotificationManager pushRegistrar) {
        target.pushRegistrar = pushRegistrar;
    }

    public static void injectAccountInfoHelper(MeterReadSummaryFragment target, AccountInfoHelper accountHelper) {
        target.accountHelper = accountHelper;
    }

    public static void injectKeyStore(MeterReadSummaryFragment target, KeyStore keyStore) {
        target.keyStore = keyStore;
    }

    public static void injectDataSource(MeterReadSummaryFragment target, DataSource dataSource) {
        target.dataSource = dataSource;
    }
}
