/*
 * Finishes a reference-based login and routes the user on. Subclasses authenticate themselves and
 * then call onAuthenticationSuccess, which stores the returned credentials in the session and
 * fetches user details. If those details hold an account, the flow selects the billing account,
 * syncs push settings, records analytics and fetches account details. It then opens either the
 * switch tracker or the dashboard. Failures from either request become error codes that are
 * tracked and mapped to dialogs. Every collaborator is field-injected in onCreate, so none of
 * these methods may run before it.
 */
package com.renvolio.energy.authentication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.apptimize.ServicesInitializer;
import com.renvolio.energy.common.AlertDialogFragment2;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.SingleMaterialActivity;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.data.ApiException;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsRequest;
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse;
import com.renvolio.energy.data.model.authenticate.AuthenticateByReferenceResponse;
import com.renvolio.energy.data.model.common.ErrorCode;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsRequest;
import com.renvolio.energy.data.model.userdetails.GetUserDetailsResponse;
import com.renvolio.energy.data.model.userdetails.Site;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.DeepLinkHandler;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.switchtracker.SwitchEligibility;
import com.renvolio.energy.switchtracker.SwitchTrackerActivity;
import com.renvolio.energy.switchtracker.SwitchTrackerRegistrationActivity;
import com.grppl.android.shell.CMBeon2.R;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Subclasses supply the authentication step and may override the two empty hooks to react to
 * failures while keeping the dialog routing below.
 */
public abstract class AppAuthenticationFragment extends BaseFragment {

    @Inject
    public DataSource dataSource;

    @Inject
    public UserSession sessionManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must follow super.onCreate; until it runs, every @Inject field in this class
        // is null and the whole login flow would fail on first use.
        getApp().getAppComponent().inject(this);
    }

    /**
     * The fields declared below onCreate are filled by the same inject call as those above it.
     */
    @Inject
    public KeyStore keyStore;

    @Inject
    public PushNotificationManager pushNotificationsManager;

    @Inject
    public DeepLinkHandler deepLinkManager;

    @Inject
    public Tracker tracker;

    @Inject
    public AccountInfoHelper modelUtils;

    /**
     * The getters are final, so subclasses read the injected instances but cannot substitute them.
     */
    public final DataSource getDataSource() {
        return dataSource;
    }

    public final DeepLinkHandler getDeepLinkManager() {
        return deepLinkManager;
    }

    public final KeyStore getKeyStore() {
        return keyStore;
    }

    public final AccountInfoHelper getModelUtils() {
        return modelUtils;
    }

    public final PushNotificationManager getPushNotificationsManager() {
        return pushNotificationsManager;
    }

    public final UserSession getSessionManager() {
        return sessionManager;
    }

    public final Tracker getTracker() {
        return tracker;
    }

    /**
     * Shown when user details contain no billing account, or when a NO_BILLING_ACCOUNT code comes
     * back from the user-details request.
     */
    protected void showNoBillingAccountDialog() {
        DialogFactory.Companion.create().show(requireFragmentManager(), DialogFactory.Companion.tag());
    }

    /**
     * Empty hook, called by handleAuthError for AUTHENTICATION_FAILURE; unless a subclass
     * overrides it, that code shows nothing.
     */
    public void showAuthenticationFailure() {

    }

    /**
     * Hook called just before the generic dialog in handleAuthError, handleError and
     * handleErrorCode, letting a subclass reset its own state first.
     */
    public void onGenericError() {

    }

    /**
     * Every dialog here is shown under the same fragment tag, "AlertDialogFragment".
     */
    public void showUserNotActivatedDialog() {
        AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
        builder.setTitle(getString(R.string.login_error_user_not_activated_title));
        builder.setMessage(getString(R.string.login_error_user_not_activated_msg));
        builder.setPrimaryButtonText(getString(R.string.login_error_ok_understand));
        AlertDialogFragment2 dialog = builder.build();
        dialog.show(requireFragmentManager(), "AlertDialogFragment");
    }

    /**
     * The primary button only dismisses the dialog; the secondary one leads to password recovery.
     */
    public void showAccountLockedDialog() {
        AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
        builder.setTitle(getString(R.string.login_error_account_locked_title));
        builder.setMessage(getString(R.string.login_error_account_locked_msg));
        builder.setPrimaryButtonText(getString(R.string.login_error_ok_try_again_soon));
        builder.setSecondaryButtonText(getString(R.string.login_error_forgotten));
        AlertDialogFragment2 dialog = builder.build();
        dialog.setListener(new AlertDialogFragment2.AlertDialogListener() {
            @Override
            public void onButtonClicked(@NonNull AlertDialogFragment2.DialogButton button) {
                // Only the secondary button is handled; it opens the forgotten-password screen and
                // then sends a navigation-click event tagged as a web link.
                if (button == AlertDialogFragment2.DialogButton.SECONDARY) {
                    AppAuthenticationFragment.this.startActivity(SingleMaterialActivity.Companion.createIntent(requireContext(), NavigationDestination.FORGOTTEN_PASSWORD));
                    Tracker.EventBuilder builder = AppAuthenticationFragment.this.getTracker().newEvent(Tracker.EventType.NAVIGATION_CLICK);
                    builder.setActionType(Tracker.ActionType.FORGOT_PASSWORD);
                    builder.setNavigationElement(Tracker.NavigationElement.WEB_LINK);
                    builder.send();
                }
            }
        });
        dialog.show(requireFragmentManager(), "AlertDialogFragment");
    }

    /**
     * Passing a null reference means selectBillingAccount only picks an account whose own
     * reference is null; otherwise the session's selected index is left as it was.
     */
    protected final void onAuthenticationSuccess(@NonNull AuthenticateByReferenceResponse body) {
        onAuthenticationSuccess(body, null);
    }

    /**
     * The username is stored as the customer reference and the token through setAccountNumber;
     * fetchUserDetails builds its request from exactly these two session values, so they must be
     * set first.
     */
    protected final void onAuthenticationSuccess(@NonNull AuthenticateByReferenceResponse body, @Nullable  String accountReference) {
        sessionManager.setCustomerRef(body.getUsername());
        sessionManager.setAccountNumber(body.getAuthenticationToken());
        fetchUserDetails(accountReference);
    }

    /**
     * Does nothing when the fragment is detached. A switch in progress sends the user to
     * registration only when the account is in registration, not both products are cancelled, and
     * this username differs from the last saved one; every other switch case opens the tracker,
     * and no switch opens the dashboard.
     */
    public void navigateAfterLogin() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent;
            if (SwitchEligibility.instance.isSwitchInProgress(sessionManager.getCurrentBillingAccount())) {
                String lastLoggedInUserName = sessionManager.getCustomerRef();
                if (SwitchEligibility.instance.isInRegistration(sessionManager.getCurrentBillingAccount())
                        && !SwitchEligibility.instance.areBothProductsCancelled(sessionManager.getCurrentBillingAccount())
                        && !keyStore.isLastLoggedUsername(lastLoggedInUserName)) {
                    // Saving the username before launching means the same user logging in again
                    // fails the isLastLoggedUsername check and goes to the tracker instead of
                    // registration.
                    keyStore.setLastLoggedInUsername(lastLoggedInUserName);
                    intent = SwitchTrackerRegistrationActivity.companion.createIntent(requireContext());
                } else {
                    intent = SwitchTrackerActivity.companion.createIntent(activity, null);
                }
            } else {
                intent = DashboardActivity.launcher.createIntent(activity);
            }
            activity.startActivity(intent);
            // The fade replaces the default transition, and finishing the activity keeps the login
            // screen out of the back stack.
            activity.overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        }
    }

    /**
     * Hides loading first so the progress state does not stay under the dialog; the title and
     * message always come from the general login error strings.
     */
    protected void showGenericError(String message) {
        hideLoading();
        AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
        builder.setTitle(getString(R.string.login_error_general_title));
        builder.setMessage(getString(R.string.login_error_general_msg));
        builder.setPrimaryButtonText(getString(R.string.login_error_ok_understand));
        AlertDialogFragment2 dialog = builder.build();
        dialog.show(requireFragmentManager(), "AlertDialogFragment");
    }

    /**
     * Cancelable; the primary button hands the url_invalid_account string to ACTION_VIEW, so any
     * app that handles that URI can open it.
     */
    public void showTooManyAccountsDialog() {
        AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
        builder.setTitle(getString(R.string.login_error_too_many_accounts_title));
        builder.setMessage(getString(R.string.login_error_too_many_accounts_msg));
        builder.setPrimaryButtonText(getString(R.string.login_error_too_many_accounts_btn));
        builder.setCancelable(true);
        AlertDialogFragment2 dialog = builder.build();
        dialog.setListener(new AlertDialogFragment2.AlertDialogListener() {
            @Override
            public void onButtonClicked(@NonNull AlertDialogFragment2.DialogButton button) {
                if (button == AlertDialogFragment2.DialogButton.PRIMARY) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.url_invalid_account)));
                    startActivity(intent);
                }
            }
        });
        dialog.show(requireFragmentManager(), "AlertDialogFragment");
    }

    /**
     * Same button behaviour and link as the too-many-accounts dialog, but with the cancelled
     * title, message and the invalid-account button label.
     */
    public void showCancelledDialog() {
        AlertDialogFragment2.AlertDialogBuilder builder = AlertDialogFragment2.AlertDialogBuilder.Companion.create();
        builder.setTitle(getString(R.string.login_error_cancelled_title));
        builder.setMessage(getString(R.string.login_error_cancelled_msg));
        builder.setPrimaryButtonText(getString(R.string.login_error_invalid_account_btn));
        builder.setCancelable(true);
        AlertDialogFragment2 dialog = builder.build();
        dialog.setListener(new AlertDialogFragment2.AlertDialogListener() {
            @Override
            public void onButtonClicked(@NonNull AlertDialogFragment2.DialogButton button) {
                if (button == AlertDialogFragment2.DialogButton.PRIMARY) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.url_invalid_account)));
                    startActivity(intent);
                }
            }
        });
        dialog.show(requireFragmentManager(), "AlertDialogFragment");
    }

    /**
     * Each listed code gets its own reaction; every other code, NO_BILLING_ACCOUNT included, falls
     * to the generic hook and dialog.
     */
    public void handleAuthError(@NonNull ErrorCode errorCode, @Nullable String errorMessage) {
        switch (errorCode) {
            case AUTHENTICATION_FAILURE:
                showAuthenticationFailure();
                break;
            case CSS_USER_NOT_ACTIVATED:
                showUserNotActivatedDialog();
                break;
            case CSS_ACCOUNT_LOCKED:
                showAccountLockedDialog();
                break;
            case CSS_USER_NAME_CANCELLED:
                showCancelledDialog();
                break;
            case TOO_MANY_ACCOUNTS:
                showTooManyAccountsDialog();
                break;
            default:
                onGenericError();
                showGenericError(null);
        }
    }

    /**
     * The action type is set only for the six listed codes; any other code, or a null code, still
     * sends an ERROR event but with no action type.
     */
    public final void trackError(@NonNull ApiException exception) {
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.ERROR);
        if (exception.getErrorCode() != null) {
            switch (exception.getErrorCode()) {
                case AUTHENTICATION_FAILURE:
                    builder.setActionType(Tracker.ActionType.ERROR_AUTHENTICATION_FAILURE);
                    break;
                case CSS_USER_NAME_CANCELLED:
                    builder.setActionType(Tracker.ActionType.ERROR_CSS_USER_NAME_CANCELLED);
                    break;
                case CSS_ACCOUNT_LOCKED:
                    builder.setActionType(Tracker.ActionType.ERROR_CSS_ACCOUNT_LOCKED);
                    break;
                case CSS_NO_LIVE_ACCOUNTS:
                    builder.setActionType(Tracker.ActionType.ERROR_CSS_NO_LIVE_ACCOUNTS);
                    break;
                case CSS_USER_NOT_ACTIVATED:
                    builder.setActionType(Tracker.ActionType.ERROR_CSS_USER_NOT_ACTIVATED);
                    break;
                case NO_BILLING_ACCOUNT:
                    builder.setActionType(Tracker.ActionType.ERROR_NOBILLINGACCOUNT);
                    break;
            }
        }
        builder.send();
    }

    /**
     * One failed login sends two events: a LOGIN event labelled FAILURE, then the ERROR event from
     * trackError.
     */
    public void trackLoginFailure(@NonNull ApiException exception) {
        Tracker.EventBuilder builder = tracker.newEvent(Tracker.EventType.LOGIN);
        builder.setActionType(Tracker.ActionType.LOGIN);
        builder.setLabel(Tracker.Label.FAILURE);
        builder.send();
        trackError(exception);
    }

    /**
     * Every path sends exactly one LOGIN event with FIRST_LOGIN_SINCE_LIVE; only the label and the
     * push-notification flag vary with the account's products. Example: an account with gas meters
     * where only isSecondProductFirstLogin is true gets the GAS label and setPostSwitchLoginGas.
     * Unlabelled branches set no push flag.
     */
    private void trackLoginEvents() {
        if (modelUtils.hasGasMeters(sessionManager.getCurrentBillingAccount())) {
            // The dual check comes first, so an account where both products are on first login is
            // labelled DUAL, not ELECTRICITY or GAS.
            if (SwitchEligibility.instance.areBothFirstLoginSinceLive(sessionManager.getCurrentBillingAccount())) {
                Tracker.EventBuilder trackEvent = tracker.newEvent(Tracker.EventType.LOGIN);
                trackEvent.setActionType(Tracker.ActionType.FIRST_LOGIN_SINCE_LIVE);
                trackEvent.setLabel(Tracker.Label.DUAL);
                trackEvent.send();
                pushNotificationsManager.setPostSwitchLoginDual();
            } else if (SwitchEligibility.instance.isFirstProductFirstLogin(sessionManager.getCurrentBillingAccount())) {
                Tracker.EventBuilder trackEvent = tracker.newEvent(Tracker.EventType.LOGIN);
                trackEvent.setActionType(Tracker.ActionType.FIRST_LOGIN_SINCE_LIVE);
                trackEvent.setLabel(Tracker.Label.ELECTRICITY);
                trackEvent.send();
                pushNotificationsManager.setPostSwitchLoginElectricity();
            } else if (SwitchEligibility.instance.isSecondProductFirstLogin(sessionManager.getCurrentBillingAccount())) {

                Tracker.EventBuilder trackEvent = tracker.newEvent(Tracker.EventType.LOGIN);
                trackEvent.setActionType(Tracker.ActionType.FIRST_LOGIN_SINCE_LIVE);
                trackEvent.setLabel(Tracker.Label.GAS);
                trackEvent.send();

                pushNotificationsManager.setPostSwitchLoginGas();
            } else {
                Tracker.EventBuilder trackEvent = tracker.newEvent(Tracker.EventType.LOGIN);
                trackEvent.setActionType(Tracker.ActionType.FIRST_LOGIN_SINCE_LIVE);
                trackEvent.send();
            }
        } else if (modelUtils.isElectricityAccount(sessionManager.getCurrentBillingAccount())) {
            if (SwitchEligibility.instance.isFirstProductFirstLogin(sessionManager.getCurrentBillingAccount())) {
                Tracker.EventBuilder trackEvent = tracker.newEvent(Tracker.EventType.LOGIN);
                trackEvent.setActionType(Tracker.ActionType.FIRST_LOGIN_SINCE_LIVE);
                trackEvent.setLabel(Tracker.Label.ELECTRICITY);
                trackEvent.send();
                pushNotificationsManager.setPostSwitchLoginElectricity();
            } else {
                Tracker.EventBuilder trackEvent = tracker.newEvent(Tracker.EventType.LOGIN);
                trackEvent.setActionType(Tracker.ActionType.FIRST_LOGIN_SINCE_LIVE);
                trackEvent.send();
            }
        } else if (SwitchEligibility.instance.isSecondProductFirstLogin(sessionManager.getCurrentBillingAccount())) {
            Tracker.EventBuilder trackEvent = tracker.newEvent(Tracker.EventType.LOGIN);
            trackEvent.setActionType(Tracker.ActionType.FIRST_LOGIN_SINCE_LIVE);
            trackEvent.setLabel(Tracker.Label.GAS);
            trackEvent.send();
            pushNotificationsManager.setPostSwitchLoginGas();
        } else {
            Tracker.EventBuilder trackEvent = tracker.newEvent(Tracker.EventType.LOGIN);
            trackEvent.setActionType(Tracker.ActionType.FIRST_LOGIN_SINCE_LIVE);
            trackEvent.send();
        }
    }

    private void fetchUserDetails(@Nullable final String accountReference) {
        // The request is built from the session values stored by onAuthenticationSuccess. The call
        // runs on the IO scheduler, results come back on the main thread, and the subscription is
        // kept in the fragment's disposables.
        GetUserDetailsRequest request = new GetUserDetailsRequest(sessionManager.getCustomerRef(), sessionManager.getAccountNumber());
        getDisposables().add(dataSource.getUserDetails(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetUserDetailsResponse>() {
            @Override
            public void accept(GetUserDetailsResponse getUserDetailsResponse) {
                // Success needs both a non-null response and isSuccess; anything else drops to the
                // error handling after this block.
                if (getUserDetailsResponse != null && getUserDetailsResponse.isSuccess()) {
                    // Without an account, loading is hidden, a NO_BILLING_ACCOUNT error is tracked
                    // with the response's message, and the session is not updated.
                    if (!modelUtils.hasAccount(getUserDetailsResponse.getBillingAccounts())) {
                        hideLoading();
                        trackError(new ApiException(ErrorCode.NO_BILLING_ACCOUNT, getUserDetailsResponse.getErrorMessage()));
                        showNoBillingAccountDialog();
                        return;
                    }

                    // The details are stored first because the steps after this read billing
                    // accounts and the current account back from the session.
                    sessionManager.setUserDetails(getUserDetailsResponse);
                    selectBillingAccount(accountReference);
                    pushNotificationsManager.syncUserDetails(getUserDetailsResponse);
                    // Accounts the session flags as SME get the see-notifications setting turned
                    // off after the push sync.
                    if (sessionManager.isCurrentSme()) {
                        pushNotificationsManager.setSeeNotificationsEnabled(false);
                    }
                    ServicesInitializer.setCustomerId(getUserDetailsResponse.getCustomerId());
                    TrackingFacade.Companion.trackSession(pushNotificationsManager, sessionManager, keyStore, tracker, modelUtils);
                    // Loading stays visible on this path; it ends either in navigation from the
                    // account-details step or in that step's error handling.
                    trackLoginEvents();
                    fetchAccountDetails();
                    return;
                }
                // With a non-empty error message, the mapped code is tracked and routed through
                // handleErrorCode. A null response, or one with no message, gets the generic
                // dialog.
                hideLoading();
                if (getUserDetailsResponse != null && !TextUtils.isEmpty(getUserDetailsResponse.getErrorMessage())) {
                    trackError(new ApiException(getUserDetailsResponse.getErrorCodeMapped(), getUserDetailsResponse.getErrorMessage()));
                    handleErrorCode(getUserDetailsResponse.getErrorCodeMapped());
                } else {
                    showGenericError(getString(R.string.generic_error));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Stream errors, such as network failures, go to handleError, which hides loading
                // before choosing a dialog.
                handleError(e);
            }
        }));
    }

    private void fetchAccountDetails() {
        // Without a current billing account no request is made, so nothing in this method
        // navigates or hides loading.
        if (sessionManager.getCurrentBillingAccount() != null) {
            GetAccountDetailsRequest request = new GetAccountDetailsRequest(sessionManager.getCustomerRef(), sessionManager.getAccountNumber());
            request = request.setAccountReference(sessionManager.getCurrentBillingAccount().getAccountReference());
            request = request.setIceCustomerId(sessionManager.getUserDetails().getCustomerId());

            // The first site is used as the home site for the premise id; an account with an empty
            // site list would throw here.
            Site homeSite = sessionManager.getCurrentBillingAccount().getSites().get(0);
            request = request.setPremiseId(homeSite.getAddress().getPremiseId());

            // Same threading and disposal pattern as the user-details request.
            getDisposables().add(dataSource.getAccountDetails(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetAccountDetailsResponse>() {
                public void accept(GetAccountDetailsResponse response) {
                    handleAccountDetails(response);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    handleAccountDetailsError(throwable);
                }
            }));
        }
    }

    /**
     * The details are stored before navigating, so the next screen can read them from the session;
     * loading is not hidden because navigation finishes the activity.
     */
    private void handleAccountDetails(GetAccountDetailsResponse response) {
        sessionManager.setAccountDetails(response);
        navigateAfterLogin();
    }

    /**
     * A failure here does not block login. If handleCommonError from the base class handles the
     * throwable, the flow stops there; otherwise loading is hidden and navigation goes ahead
     * without account details.
     */
    private void handleAccountDetailsError(Throwable throwable) {
        if (!handleCommonError(throwable)) {
            hideLoading();
            navigateAfterLogin();
        }
    }


    private void handleError(Throwable throwable) {
        hideLoading();

        // API errors with a code are routed by it. Anything else gets the generic dialog.
        if (throwable instanceof ApiException && ((ApiException) throwable).getErrorCode() != null) {
            handleErrorCode(((ApiException) throwable).getErrorCode());
        } else {
            onGenericError();
            showGenericError(null);
        }
    }

    /**
     * Only NO_BILLING_ACCOUNT has its own dialog; every other code, unlike in handleAuthError,
     * ends in the generic dialog.
     */
    private void handleErrorCode(@NonNull ErrorCode errorCode) {
        switch (errorCode) {
            case NO_BILLING_ACCOUNT:
                showNoBillingAccountDialog();
                break;
            default:
                onGenericError();
                showGenericError(null);
        }
    }

    // Selects the first billing account whose reference equals the given one (a null reference matches a null one).
    private void selectBillingAccount(@Nullable String accountReference) {
        // The index counts null entries too, so it matches the account's position in the session
        // list. If nothing matches, the loop ends and the previously selected index stays.
        int idx = 0;
        for (BillingAccount account : sessionManager.getBillingAccounts()) {
            if (account != null && TextUtils.equals(accountReference, account.getAccountReference())) {
                sessionManager.setSelectedAccountIndex(idx);
                break;
            }
            idx++;
        }
    }
}
