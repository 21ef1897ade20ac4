/*
 * Declares one callback, which the registration activity implements by showing the contact details
 * fragment.
 */
package com.renvolio.energy.switchtracker;

public interface RegistrationView {
	
	void showContactDetails();
}
