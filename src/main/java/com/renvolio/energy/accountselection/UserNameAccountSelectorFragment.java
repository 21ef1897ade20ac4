/*
 * Account selection screen for a sign-in that returned several user names, each owning accounts.
 * newInstance stores the UserAccounts tree and the password in the fragment arguments. getAccounts
 * flattens every user name's accounts into row models, deriving the address and fuel flags from
 * their energy accounts, and onLayoutReady keeps the same tree in a field. Selecting an account
 * finds the user name that owns it and authenticates again by email address with the stored
 * password. The request runs on an I/O thread; success goes to the base fragment's
 * onAuthenticationSuccess, and failures lead to error dialogs and error tracking.
 */
package com.renvolio.energy.accountselection;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.data.ApiException;
import com.renvolio.energy.data.model.authenticate.AuthenticateByEmailAddressRequest;
import com.renvolio.energy.data.model.authenticate.AuthenticateByEmailAddressResponse;
import com.renvolio.energy.data.model.authenticate.EnergyAccount;
import com.renvolio.energy.data.model.authenticate.FireAccount;
import com.renvolio.energy.data.model.authenticate.UserAccounts;
import com.renvolio.energy.data.model.authenticate.Username;
import com.renvolio.energy.data.model.common.ErrorCode;
import com.renvolio.energy.data.model.userdetails.MigrationState;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.util.Utils;
import com.grppl.android.shell.CMBeon2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Displays the account selector for user names and the accounts associated with them.
 */
public final class UserNameAccountSelectorFragment extends AccountSelectionBaseFragment {
    public static final Companion Companion = new Companion(null);
    private static final String TAG;
    /**
     * Copy of the ARG_USER_ACCOUNTS argument, set in onLayoutReady. onAccountSelected searches it,
     * so if it is unset no user name is found and authenticate throws on its null check.
     */
    private UserAccounts accounts;
    private HashMap viewCache;

    static {
        String name = UserNameAccountSelectorFragment.class.getName();
        Intrinsics.checkNotNullExpressionValue(name, "UserNameAccountSelectorFragment::class.java.name");
        TAG = name;
    }

    public static final String getFragmentTag() {
        return TAG;
    }

    @Override
    public void setAccountsVisible(boolean accountsVisible) {
        if (accountsVisible) {
            getTracker().trackPage(Tracker.PageName.MIGRATION_SELECTOR);
        } else {
            getTracker().trackPage(Tracker.PageName.ACCOUNT_SELECTOR);
        }
    }

    @Override
    public List<UserBillingAccount> getAccounts() {
        List<UserBillingAccount> userAccounts = new ArrayList<>();
        // Reads the argument directly rather than the field. Rows appear in user-name order, then
        // in each name's own account order.
        for (FireAccount userAccount1 : flattenFireAccounts((UserAccounts) requireArguments()
                .getSerializable("UserNameAccountSelectorFragment.ARG_USER_ACCOUNTS"))) {
            UserBillingAccount userAccount = new UserBillingAccount(null, null, null, null, null, 31, null);
            userAccount.setFireAccountId(userAccount1.getFireAccountId());

            AccountInfoHelper accountInfoHelper = getModelUtils();
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            userAccount.setAddress(accountInfoHelper.formatAddress(requireContext, getSiteAddress(userAccount1), getPostcode(userAccount1)));
            userAccount.setHasElectricity(hasElectricity(userAccount1));
            userAccount.setHasGas(hasGas(userAccount1));
            MigrationState migrationState = userAccount1.getMigrationState();
            // An account without a migration state throws here and aborts the whole list.
            Intrinsics.checkNotNull(migrationState);
            userAccount.setMigrationState(migrationState);
            userAccounts.add(userAccount);
        }
        return userAccounts;
    }

    @Override
    public String getExtraInfoDescription() {
        String string = getString(R.string.account_selector_migration_header_description_for_user_names);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.accou…scription_for_user_names)");
        return string;
    }

    @Override
    public void onAccountSelected(String accountNumber) {
        // Passes both the owning user name and the chosen account id; a null user name from the
        // lookup fails inside authenticate.
        authenticate(findUsernameForAccount(this.accounts, accountNumber), accountNumber);
    }

    @Override
    public boolean hasAboutEonNextLink() {
        // This screen shows the about link, unlike the billing-account selector which returns
        // false.
        return true;
    }

    @Override
    public void showAuthenticationFailure() {
        showErrorDialog(null);
    }

    @Override
    public void onLayoutReady() {
        this.accounts = (UserAccounts) requireArguments().getSerializable("UserNameAccountSelectorFragment.ARG_USER_ACCOUNTS");
    }

    private final void authenticate(Username selectedUsername, String fireAccountId) {
        showLoading();
        // The email address, username and password must all be non-null; each check throws
        // otherwise.
        Intrinsics.checkNotNull(selectedUsername);
        String emailAddress = selectedUsername.getEmailAddress();
        Intrinsics.checkNotNull(emailAddress);
        String username = selectedUsername.getUsername();
        Intrinsics.checkNotNull(username);
        // The password comes from the arguments written by newInstance and is the same for every
        // user name.
        String password = requireArguments().getString("UserNameAccountSelectorFragment.ARG_PASSWORD");
        Intrinsics.checkNotNull(password);
        Intrinsics.checkNotNullExpressionValue(password, "requireArguments().getString(ARG_PASSWORD)!!");
        String deviceId = Utils.getDeviceId();
        Intrinsics.checkNotNullExpressionValue(deviceId, "Utils.getDeviceId()");
        AuthenticateByEmailAddressRequest requestBody = new AuthenticateByEmailAddressRequest(emailAddress, username, password, deviceId);

        // The request runs on the I/O scheduler and both callbacks run on the main thread. The
        // subscription is added to the base fragment's disposable container.
        getDisposables().add(dataSource.authenticateByEmailAddress(requestBody).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<AuthenticateByEmailAddressResponse>() {
            @Override
            public final void accept(AuthenticateByEmailAddressResponse response) {
                Intrinsics.checkNotNullParameter(response, "response");
                UserNameAccountSelectorFragment.onAuthSuccess(UserNameAccountSelectorFragment.this, response, selectedUsername, fireAccountId);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                UserNameAccountSelectorFragment.onAuthError(UserNameAccountSelectorFragment.this, throwable);
            }
        }));
    }

    public static final void onAuthSuccess(UserNameAccountSelectorFragment fragment, AuthenticateByEmailAddressResponse response, Username selectedUsername, String fireAccountId) {
        fragment.handleAuthResponse(response, selectedUsername, fireAccountId);
    }

    public static final void onAuthError(UserNameAccountSelectorFragment fragment, Throwable throwable) {
        fragment.handleError(throwable);
    }

    /**
     * An ApiException with a code shows its own code and message and is logged. Any other error
     * shows the dialog with no message.
     */
    private final void handleError(Throwable throwable) {
        // Loading is hidden first on every error path.
        hideLoading();
        if (throwable instanceof ApiException && ((ApiException) throwable).getErrorCode() != null) {
            ApiException exception = (ApiException) throwable;
            ErrorCode errorCode = exception.getErrorCode();
            Intrinsics.checkNotNullExpressionValue(errorCode, "throwable.errorCode");
            handleAuthError(errorCode, throwable.getMessage());
            trackError(exception);
            return;
        }
        showErrorDialog(null);
    }

    private final void handleAuthResponse(AuthenticateByEmailAddressResponse authResponse, Username selectedUsername, String fireAccountId) {
        Intrinsics.checkNotNull(selectedUsername);
        // The selected user name's username is copied into the response before it is passed on.
        authResponse.setUsername(selectedUsername.getUsername());
        if (authResponse != null && authResponse.isSuccess()) {
            // A success is passed on only while the fragment is attached; otherwise the method
            // returns without further action.
            if (isAdded()) {
                onAuthenticationSuccess(authResponse, fireAccountId);
            }
            return;
        }
        Intrinsics.checkNotNull(authResponse);
        ErrorCode errorCodeMapped = authResponse.getErrorCodeMapped();
        String errorMessage = authResponse.getErrorMessage();
        // Every unsuccessful reply is tracked as an ApiException built from the mapped code and
        // message before a dialog is chosen.
        trackError(new ApiException(errorCodeMapped, errorMessage));
        hideLoading();
        // A non-empty server message goes to handleAuthError with the mapped code; a null or empty
        // message shows the generic error text instead.
        if (!TextUtils.isEmpty(authResponse.getErrorMessage())) {
            ErrorCode errorCodeMapped2 = authResponse.getErrorCodeMapped();
            Intrinsics.checkNotNullExpressionValue(errorCodeMapped2, "body.errorCodeMapped");
            handleAuthError(errorCodeMapped2, authResponse.getErrorMessage());
            return;
        }
        showErrorDialog(getString(R.string.generic_error));
    }

    /**
     * Returns the first user name, in list order, that owns an account with exactly this id
     * (case-sensitive). Returns null when either input is null or nothing matches. A user name
     * whose account list is null throws.
     */
    private final Username findUsernameForAccount(UserAccounts usernames, String fireAccountId) {
        if (usernames != null && fireAccountId != null) {
            List<Username> usernameList = usernames.getUsernames();
            if (usernameList != null) {
                for (Username selectedUsername : usernameList) {
                    List<FireAccount> fireAccounts = selectedUsername.getFireAccounts();
                    Intrinsics.checkNotNull(fireAccounts);
                    for (FireAccount fireAccount : fireAccounts) {
                        if (fireAccountId.equals(fireAccount.getFireAccountId())) {
                            return selectedUsername;
                        }
                    }
                }
            }
        }
        return null;
    }

    // Site address line 1 of the last energy account that has one.
    private final String getSiteAddress(FireAccount account) {
        Intrinsics.checkNotNull(account);
        List<EnergyAccount> energyAccounts = account.getEnergyAccounts();
        // Starts empty, so a FireAccount with no energy accounts or no site address lines gives an
        // empty string. Example: lines [X, null, Y] give Y.
        String siteAddress = "";
        if (energyAccounts != null) {
            for (EnergyAccount energyAccount : energyAccounts) {
                String address = energyAccount.getSiteAddressLine1();
                if (address != null) {
                    siteAddress = address;
                }
            }
        }
        return siteAddress;
    }

    // Postcode of the first energy account with a non-empty one, or an empty string.
    private final String getPostcode(FireAccount account) {
        String postCode = "";
        if (account != null) {
            List<EnergyAccount> energyAccounts = account.getEnergyAccounts();
            if (energyAccounts != null) {
                for (EnergyAccount energyAccount : energyAccounts) {
                    String postcode = energyAccount.getPostcode();
                    // Example: postcodes [null, "", P] skip the first two entries and return P.
                    if (postcode != null && postcode.length() != 0) {
                        String found = energyAccount.getPostcode();
                        return found != null ? found : postCode;
                    }
                }
            }
        }
        return postCode;
    }

    private final boolean hasElectricity(FireAccount account) {
        // Fuel codes are matched ignoring case, so "e" also counts as electricity.
        return hasFuelType(account, "E");
    }

    private final boolean hasGas(FireAccount account) {
        return hasFuelType(account, "G");
    }

    /**
     * The account itself must be non-null. The result is true as soon as any energy account's fuel
     * type equals the code ignoring case. A null list, or null fuel types only, gives false.
     */
    private final boolean hasFuelType(FireAccount account, String fuelTypeCode) {
        Intrinsics.checkNotNull(account);
        List<EnergyAccount> energyAccounts = account.getEnergyAccounts();
        if (energyAccounts != null) {
            for (EnergyAccount energyAccount : energyAccounts) {
                if (StringsKt.equals(fuelTypeCode, energyAccount.getFuelType(), true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null tree, a null user-name list and null account lists are each skipped, so the result
     * may be empty but is never null.
     */
    private final List<FireAccount> flattenFireAccounts(UserAccounts usernames) {
        List<FireAccount> fireAccountList = new ArrayList<>();
        if (usernames != null) {
            List<Username> usernameList = usernames.getUsernames();
            if (usernameList != null) {
                for (Username username : usernameList) {
                    List<FireAccount> fireAccounts = username.getFireAccounts();
                    if (fireAccounts != null) {
                        fireAccountList.addAll(fireAccounts);
                    }
                }
            }
        }
        return fireAccountList;
    }

    @Override
    public String getHeaderTitle() {
        String string = getString(R.string.account_selector_migration_title_expanded);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.accou…migration_title_expanded)");
        return string;
    }

    @Override
    public String getHeaderSubtitle() {
        String string = getString(R.string.account_selector_migration_title_collapsed);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.accou…igration_title_collapsed)");
        return string;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Same id cache as the billing selector: returns null uncached when there is no view, and ids
     * that are not found are searched again on the next call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied after super.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {}

        public final String getTAG() {
            return UserNameAccountSelectorFragment.getFragmentTag();
        }

        /**
         * These argument keys must match the strings read in getAccounts, onLayoutReady and
         * authenticate.
         */
        public final UserNameAccountSelectorFragment newInstance(UserAccounts accounts, String password) {
            Bundle args = new Bundle();
            args.putSerializable("UserNameAccountSelectorFragment.ARG_USER_ACCOUNTS", accounts);
            args.putString("UserNameAccountSelectorFragment.ARG_PASSWORD", password);
            UserNameAccountSelectorFragment fragment = new UserNameAccountSelectorFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
