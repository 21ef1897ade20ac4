/*
 * Callbacks for a contact-details step: accounts loaded with a phone number, progress display,
 * errors, login success and back navigation.
 */
package com.renvolio.energy.authentication;

import com.renvolio.energy.data.model.authenticate.UserAccounts;

public interface ContactDetailsListener
{

    void onAccountsLoaded(UserAccounts userAccounts, String phoneNumber);

    void showProgress();

    void hideProgress();

    void showError();

    void onLoginSucceeded();

    void onNavigateBack();
}
