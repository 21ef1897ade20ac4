/*
 * Each static setter takes the fragment and one dependency and writes it straight into a matching
 * field of that fragment, with no null check and no return value. The setters share no state and
 * need no call order, so any one can be called alone or repeated, and the last value stored wins.
 */
package com.renvolio.energy.authentication;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.DeepLinkHandler;
import com.renvolio.energy.pushnotifications.PushNotificationManager;

// Assigns the injected dependencies to the fields of the authentication fragment.
public final class AuthComponentInjector
{

    public static void setDataSource(AppAuthenticationFragment target, DataSource dataSource)
    {
        target.dataSource = dataSource;
    }

    /**
     * The deep link handler lands in the field named deepLinkManager.
     */
    public static void setNavigation(AppAuthenticationFragment target, DeepLinkHandler deepLinkHandler)
    {
        target.deepLinkManager = deepLinkHandler;
    }

    public static void setKeyStore(AppAuthenticationFragment target, KeyStore keyStore)
    {
        target.keyStore = keyStore;
    }

    /**
     * The AccountInfoHelper is stored in modelUtils.
     */
    public static void setMisc(AppAuthenticationFragment target, AccountInfoHelper utils)
    {
        target.modelUtils = utils;
    }

    public static void setPushNotifications(AppAuthenticationFragment target, PushNotificationManager pushNotificationManager)
    {
        target.pushNotificationsManager = pushNotificationManager;
    }

    /**
     * The UserSession is stored in sessionManager.
     */
    public static void setCommon(AppAuthenticationFragment target, UserSession userSession)
    {
        target.sessionManager = userSession;
    }

    public static void setTracker(AppAuthenticationFragment target, Tracker tracker)
    {
        target.tracker = tracker;
    }
}
