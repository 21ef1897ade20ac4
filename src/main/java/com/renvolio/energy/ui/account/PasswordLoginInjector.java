/*
 * Fills the three public dependency fields of PasswordAndLoginFragment. Until each setter has run,
 * the matching getter throws UninitializedPropertyAccessException. The biometrics provider is not
 * set here; it comes from the host activity in onAttach.
 */
package com.renvolio.energy.ui.account;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.KeyStore;

public final class PasswordLoginInjector {

    public static void setKeyStore(PasswordAndLoginFragment instance, KeyStore store) {
        instance.keyStore = store;
    }

    public static void setSessionManager(PasswordAndLoginFragment instance, UserSession sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void setTracker(PasswordAndLoginFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
