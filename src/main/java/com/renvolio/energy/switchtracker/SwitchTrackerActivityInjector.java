/*
 * Setters that put a chat preferences object and a session manager into the activity's public
 * fields, which the activity reads without any null fallback.
 */
package com.renvolio.energy.switchtracker;

import com.renvolio.energy.chat.ChatPreferences;
import com.renvolio.energy.common.SessionManager;

public final class SwitchTrackerActivityInjector {
	
	public static void setChatHelper(SwitchTrackerActivity activity, ChatPreferences chatHelper) {
		activity.chatHelper = chatHelper;
	}
	
	public static void setSessionHelper(SwitchTrackerActivity activity, SessionManager sessionHelper) {
		activity.sessionHelper = sessionHelper;
	}
}
