package com.renvolio.energy.authentication;

import com.renvolio.energy.data.model.authenticate.UserAccounts;

/**
 * What AuthenticationActivity does for the login and account-selection screens it hosts.
 */
public interface AuthScreen {

    void removeContainerPadding();

    void restoreStatusBar();

    void enableTranslucentStatusBar();

    void showLogo();

    /**
     * One e-mail address with several user names: the account selector takes over, with the
     * password already typed.
     */
    void onAccountsLoaded(UserAccounts userAccounts, String password);

    void addContainerPadding();
}
