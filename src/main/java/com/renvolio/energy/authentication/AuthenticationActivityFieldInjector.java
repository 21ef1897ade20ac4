/*
 * Writes each injected dependency of AuthenticationActivity straight into its public field, with
 * one static setter per injected field. No argument is checked, so a null leaves that field null.
 */
package com.renvolio.energy.authentication;

import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.navigation.DeepLinkHandler;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.util.BooleanHolder;

public final class AuthenticationActivityFieldInjector {
    public static void setSessionHelper(AuthenticationActivity activity, SessionManager sessionHelper) {
        activity.sessionHelper = sessionHelper;
    }

    /**
     * Passing a holder whose value is false turns off the rooted-device check in
     * checkRootAndRoute.
     */
    public static void setValidateServerCert(AuthenticationActivity activity, BooleanHolder validateServerCert) {
        activity.validateServerCert = validateServerCert;
    }

    public static void setKeyStore(AuthenticationActivity activity, KeyStore keyStore) {
        activity.keyStore = keyStore;
    }

    public static void setDeepLinkManager(AuthenticationActivity activity, DeepLinkHandler deepLinkManager) {
        activity.deepLinkManager = deepLinkManager;
    }
}
