/*
 * Shows the debts owed on electricity and gas for the current account, with weekly payments, final
 * payment date and a payment button. onResume calls loadSummary, which requests a debt summary on
 * an RxJava io thread and handles it on the main thread. When the server says a refresh is
 * required, pollSummary sends poll requests carrying the first response's initial request time.
 * Each poll that still requires a refresh is rescheduled as a RefreshRunnable posted on
 * mInfoTextView after the interval the server gives. Once a response no longer asks for a refresh,
 * showSummary binds the cards, reports status, and may enable payment and show the bottom
 * container. Subscriptions go into the inherited disposables.
 */
package com.renvolio.energy.balance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.balance.widget.CustomEnergyBalance;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryResponse;
import com.renvolio.energy.data.model.paygdebtaccount.GetPaygDebtAccountBalance;
import com.renvolio.energy.data.model.paygdebtaccount.GetPaygDebtAccountSummaryRequest;
import com.renvolio.energy.data.model.paygdebtaccount.GetPaygDebtAccountSummaryResponse;
import com.renvolio.energy.data.model.paygdebtaccountpoll.GetPaygDebtAccountSummaryPollRequest;
import com.renvolio.energy.data.model.paygdebtaccountpoll.GetPaygDebtAccountSummaryPollResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WhatYouOweUsFragment extends BaseFragment {
    @BindView(R.id.what_you_owe_us_electricity)
    CustomEnergyBalance mElectricityCustomEnergyBalance;

    @BindView(R.id.what_you_owe_us_gas)
    CustomEnergyBalance mGasCustomEnergyBalance;

    @BindView(R.id.what_you_owe_us_updating_info)
    TextView mInfoTextView;

    @BindView(R.id.what_you_ow_us_bottom_container)
    View mBottomContainerView;

    @BindView(R.id.what_you_owe_us_payment_button)
    TextView mPaymentButtonTextView;

    @Inject
    DataSource dataSource;

    @Inject
    UserSession accountSession;

    @Inject
    AccountInfoHelper eligibility;

    @Inject
    BalanceFormatter balanceHelper;

    @Inject
    PushNotificationManager pushNotificationManager;

    @Inject
    Tracker analytics;

    /**
     * The one pending delayed poll. It is removed before a new one is posted and in onPause, so at
     * most one poll waits at a time.
     */
    private RefreshRunnable refreshTask;

    public static final WhatYouOweUsFragment newInstance() {
        return new WhatYouOweUsFragment();
    }

    private String getUpdatingStatusText() {
        return getString(R.string.what_you_owe_us_status_updating);
    }

    private CharSequence getLastUpdateText() {
        return getString(R.string.what_you_owe_us_last_update);
    }

    private void disablePaymentButton() {
        mPaymentButtonTextView.setEnabled(false);
    }

    private void enablePaymentButton() {
        mPaymentButtonTextView.setEnabled(true);
    }

    /**
     * A null balance sends all nulls to the card. The due date is the final payment date parsed
     * from its JSON form and then formatted by BalanceFormatter. The meter message becomes the
     * status only when one exists.
     */
    private void bindBalance(GetPaygDebtAccountBalance balance, CustomEnergyBalance energyBalance) {
        String amount = null;
        String amountColour = null;
        String weekly = null;
        String dueDate = null;
        String status = null;
        if (balance != null) {
            amount = balance.getBalance();
            amountColour = balance.getCreditOrDebt();
            weekly = balance.getWeeklyPayments();
            dueDate = balanceHelper.formatDate(balanceHelper.parseJsonDate(balance.getFinalPaymentDate()));
            if (balance.getMeterMessage() != null) {
                status = balance.getMeterMessage().getMessage();
            }
        }
        energyBalance.showBalanceWithPrediction(amount, amountColour, status, weekly, dueDate);
    }

    /**
     * Poll responses also arrive here, so GetPaygDebtAccountSummaryPollResponse must be a subtype
     * of the summary response. The payment button, disabled in setUpView, is enabled only when at
     * least one fuel has a non-empty balance. The bottom container is only ever made visible here.
     */
    private void showSummary(GetPaygDebtAccountSummaryResponse summary) {
        if (summary == null) {
            updateStatus(summary);

        } else {
            bindBalance(summary.getElectricityBalance(), mElectricityCustomEnergyBalance);
            bindBalance(summary.getGasBalance(), mGasCustomEnergyBalance);
            updateStatus(summary);
            if (hasBalance(summary.getElectricityBalance()) || hasBalance(summary.getGasBalance())) {
                enablePaymentButton();
            }
            if (summary.isHasDebt()) {
                mBottomContainerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static, so it holds the fragment only through its own field. Each run polls again with the
     * same initial request time.
     */
    private static class RefreshRunnable implements Runnable {

        private final WhatYouOweUsFragment fragment;
        private final String initialRequestDateTime;

        private RefreshRunnable(WhatYouOweUsFragment fragment, String initialRequestDateTime) {
            this.fragment = fragment;
            this.initialRequestDateTime = initialRequestDateTime;
        }

        @Override
        public void run() {
            fragment.pollSummary(initialRequestDateTime);
        }
    }

    /**
     * Every poll carries the account reference, both fuel base ids and the unchanged initial
     * request time. Responses go to onPollResponse and failures to onSummaryError.
     */
    private void pollSummary(String initialRequestDateTime) {
        BillingAccount activeAccount = accountSession.getCurrentBillingAccount();
        GetPaygDebtAccountSummaryPollRequest request = new GetPaygDebtAccountSummaryPollRequest(accountSession.getCustomerRef(), accountSession.getAccountNumber())
                .setAccountReference(activeAccount.getAccountReference())
                .setElectricityBaseId(eligibility.getElectricityBaseId(activeAccount))
                .setGasBaseId(eligibility.getGasBaseId(activeAccount))
                .setInitialRequestDatetime(initialRequestDateTime);
        disposables.add(dataSource.getPaygDebtAccountSummaryPoll(request)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onPollResponse(response, initialRequestDateTime),
                                this::onSummaryError)
        );
    }

    /**
     * False for a null balance or for an empty or null balance string.
     */
    private boolean hasBalance(GetPaygDebtAccountBalance balance) {
        return balance != null ? !TextUtils.isEmpty(balance.getBalance()) : false;
    }

    /**
     * Reads the cached account summary without a null check, so a summary for the current account
     * must already be cached. Card visibility follows whether that summary has each fuel's
     * balance.
     */
    private void setUpView() {
        analytics.trackPage(Tracker.PageName.WHAT_YOU_OWE_US);
        BillingAccount account = accountSession.getCurrentBillingAccount();
        mPaymentButtonTextView.setOnClickListener(v -> {
           activityCallbacks.navigateTo(NavigationDestination.DEBT_PAYMENT);
            Tracker.EventBuilder eventBuilder = analytics.newEvent(Tracker.EventType.NAVIGATION_CLICK);
            eventBuilder.setActionType(Tracker.ActionType.PAY_BACK_BY_CARD);
            eventBuilder.send();
        });
        disablePaymentButton();
        GetPaygAccountSummaryResponse summaryResponse = accountSession.getPaygSummary(account);
        if (summaryResponse.getElectricityBalance() != null) {
            mElectricityCustomEnergyBalance.setVisibility(View.VISIBLE);
            mElectricityCustomEnergyBalance.showWeeklyAndPredicted();
            mElectricityCustomEnergyBalance.clearBalance();
            mElectricityCustomEnergyBalance.showLoading();
        } else {
            mElectricityCustomEnergyBalance.setVisibility(View.GONE);
        }

        if (summaryResponse.getGasBalance() != null) {
            mGasCustomEnergyBalance.setVisibility(View.VISIBLE);
            mGasCustomEnergyBalance.showWeeklyAndPredicted();
            mGasCustomEnergyBalance.clearBalance();
            mGasCustomEnergyBalance.showLoading();
        } else {
            mGasCustomEnergyBalance.setVisibility(View.GONE);
        }
        mInfoTextView.setText(getUpdatingStatusText());
    }

    /**
     * Errors that BaseFragment's handleCommonError does not handle end in the error display.
     */
    private void onSummaryError(Throwable throwable) {
        if (!handleCommonError(throwable)) {
            showSummary(null);
        }
    }

    /**
     * While a refresh is still required, the old pending poll is removed and a new one is posted
     * after the server's interval converted to milliseconds. Posting on the view runs it on the
     * main thread.
     */
    private void onPollResponse(GetPaygDebtAccountSummaryPollResponse response, String initialRequestDateTime) {
        if (response.isBalanceRefreshRequired()) {
            mInfoTextView.removeCallbacks(refreshTask);
            refreshTask = new RefreshRunnable(this, initialRequestDateTime);
            mInfoTextView.postDelayed(refreshTask, balanceHelper.secondsToMillis(response.getBalanceRefreshIntervalSeconds()));
        } else {
            showSummary(response);
        }
    }

    /**
     * The first poll is sent at once; only later polls are delayed by onPollResponse.
     */
    private void onSummaryResponse(GetPaygDebtAccountSummaryResponse summary) {
        if (summary.isBalanceRefreshRequired()) {
            pollSummary(summary.getInitialRequestDateTime());
        } else {
            showSummary(summary);
        }
    }

    /**
     * The request is reported to push notifications and analytics before it is sent.
     */
    private void loadSummary() {
        pushNotificationManager.setSpaygBalanceRequested();
        Tracker.EventBuilder event = TrackingFacade.accountBalanceTracker(analytics, eligibility, accountSession);
        event.setActionType(Tracker.ActionType.REQUEST);
        event.send();
        BillingAccount activeAccount = accountSession.getCurrentBillingAccount();
        GetPaygDebtAccountSummaryRequest request = new GetPaygDebtAccountSummaryRequest(accountSession.getCustomerRef(), accountSession.getAccountNumber())
                .setAccountReference(activeAccount.getAccountReference())
                .setElectricityBaseId(eligibility.getElectricityBaseId(activeAccount))
                .setGasBaseId(eligibility.getGasBaseId(activeAccount));
        disposables.add(dataSource.getPaygDebtAccountSummary(request)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSummaryResponse,
                                this::onSummaryError)
        );
    }

    /**
     * On failure the info text is hidden and the error message goes into the status slot of both
     * cards. On success the last-update text is shown. Each branch reports its outcome.
     */
    private void updateStatus(GetPaygDebtAccountSummaryResponse summary) {
        if (summary == null) {
            pushNotificationManager.setSpaygBalanceFailed();
            Tracker.EventBuilder event = TrackingFacade.accountBalanceTracker(analytics, eligibility, accountSession);
            event.setActionType(Tracker.ActionType.FAILURE);
            event.send();
            mInfoTextView.setVisibility(View.GONE);
            mElectricityCustomEnergyBalance.showBalanceWithPrediction(null, null,
                    getString(R.string.what_you_owe_us_error), null, null);
            mGasCustomEnergyBalance.showBalanceWithPrediction(null, null,
                    getString(R.string.what_you_owe_us_error), null, null);
        } else {
            pushNotificationManager.setSpaygBalanceCompleted();
            Tracker.EventBuilder event = TrackingFacade.accountBalanceTracker(analytics, eligibility, accountSession);
            event.setActionType(Tracker.ActionType.SUCCESS);
            event.send();
            mInfoTextView.setVisibility(View.VISIBLE);
            mInfoTextView.setText(getLastUpdateText());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_what_you_owe_us, container, false);
        ButterKnife.bind(this, view);
        setUpView();
        return view;
    }

    /**
     * Only the pending delayed poll is removed here.
     */
    @Override
    public void onPause() {
        mInfoTextView.removeCallbacks(refreshTask);
        super.onPause();
    }

    /**
     * Every resume clears the title, disables the drawer, shows the home button and starts a new
     * load.
     */
    @Override
    public void onResume() {
        super.onResume();
        activityCallbacks.showTitle("");
        activityCallbacks.setDrawerEnabled(false);
        activityCallbacks.setHomeButton(true, null);
        loadSummary();
    }
}
