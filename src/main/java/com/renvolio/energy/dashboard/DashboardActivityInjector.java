/*
 * Static setters that assign each dependency straight into a field of a DashboardActivity, one
 * field per setter and with no checks. The fields must be reachable from this package.
 */
package com.renvolio.energy.dashboard;

import com.renvolio.energy.balance.PaygBalanceLoader;
import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.DeepLinkHandler;
import com.renvolio.energy.meter.torch.TorchController;

/**
 * Static setters for the injected fields of the dashboard activity.
 *
 * @see DashboardActivity
 */
public final class DashboardActivityInjector {

    public static void setAccountBalance(DashboardActivity objectRef, PaygBalanceLoader accountBalance)
    {
        // The parameter and field names differ here and in most setters below, so the field that
        // is written is the one assigned, not the one the setter's name suggests.
        objectRef.accountBalanceHelper = accountBalance;
    }

    public static void setChat(DashboardActivity objectRef, ChatPreferences chat)
    {
        objectRef.chatHelper = chat;
    }

    public static void setNavigator(DashboardActivity objectRef, DeepLinkHandler navigator)
    {
        // A DeepLinkHandler passed as "navigator" is stored in deepLinkManager.
        objectRef.deepLinkManager = navigator;
    }

    public static void setKeyStore(DashboardActivity objectRef, KeyStore keyStore)
    {
        objectRef.keyStore = keyStore;
    }

    public static void setMiscHelper(DashboardActivity objectRef, AccountInfoHelper miscHelper)
    {
        // An AccountInfoHelper passed as "miscHelper" is stored in modelUtils.
        objectRef.modelUtils = miscHelper;
    }

    public static void setCommon(DashboardActivity objectRef, SessionManager common)
    {
        objectRef.sessionHelper = common;
    }

    public static void setMeterReader(DashboardActivity objectRef, TorchController meterReader)
    {
        // A TorchController passed as "meterReader" is stored in torch.
        objectRef.torch = meterReader;
    }
}
