/*
 * Callbacks the switch tracker activity implements: show the contact tab and refresh the chat
 * badge.
 */
package com.renvolio.energy.switchtracker;

public interface SwitchTrackerView {
	
	void showContactUs();

	void updateChatBadge();
}
