/*
 * Setters that put a session manager and a key store into the registration activity's public
 * fields, which its auto-logout path needs to be set.
 */
package com.renvolio.energy.switchtracker;

import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.data.KeyStore;

public final class SwitchTrackerRegistrationInjector {
	
	public static void setKeyStore(SwitchTrackerRegistrationActivity activity, KeyStore keyStore) {
		activity.keyStore = keyStore;
	}
	
	public static void setSessionHelper(SwitchTrackerRegistrationActivity activity, SessionManager sessionHelper) {
		activity.sessionHelper = sessionHelper;
	}
}
