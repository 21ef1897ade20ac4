/*
 * Shows the prepay electricity and gas balances for the current billing account, and fetches a
 * fresh balance on every resume. setUpView first puts each fuel's card into a loading state. It
 * picks which cards appear from the session's cached summary, or from account eligibility when no
 * summary is cached. refreshBalance asks PaygBalanceLoader for data, and onBalanceUpdated caches
 * the result in UserSession before showSummary binds the cards, banners and status text and
 * reports success or failure to push notifications and analytics. After a success, an IdleTimer
 * adds to a minute count on each tick and starts another refresh once BalanceFormatter says the
 * interval is long. The fragment listens to the loader only between onResume and onPause.
 */
package com.renvolio.energy.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.balance.widget.CustomAlert;
import com.renvolio.energy.balance.widget.CustomEnergyBalance;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryResponse;
import com.renvolio.energy.data.model.paygaccount.PaygAccountBalance;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

/**
 * Banner button presses arrive through the CustomAlert.ActionListener methods, and each one maps
 * to a navigation destination. Loader results arrive through onBalanceUpdated.
 */
public class AccountSmartBalanceFragment extends BaseFragment implements CustomAlert.ActionListener, PaygBalanceLoader.BalanceListener {

    @BindView(R.id.account_smart_alert_electricity)
    CustomAlert electricityCustomAlert;

    @BindView(R.id.account_smart_alert_gas)
    CustomAlert gasCustomAlert;

    @BindView(R.id.account_smart_balance_electricity)
    CustomEnergyBalance electricityCustomEnergyBalance;

    @BindView(R.id.account_smart_balance_gas)
    CustomEnergyBalance gasCustomEnergyBalance;

    @BindView(R.id.account_smart_updating_info)
    TextView infoTextView;

    @BindView(R.id.account_smart_last_updated)
    TextView lastUpdatedTextView;

    @BindView(R.id.account_smart_owe_us)
    TextView oweUsTextView;

    @BindView(R.id.account_smart_transactions)
    TextView transactionsTextView;

    @BindView(R.id.account_smart_error)
    View errorView;

    @BindView(R.id.account_smart_content)
    View contentView;

    @Inject
    PaygBalanceLoader balanceService;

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
     * Created in setUpView and started only after a successful summary. refreshBalance stops it
     * and onPause pauses it, so it cannot fire while a request is outstanding or the screen is
     * paused.
     */
    private IdleTimer pollTimer;

    /**
     * Seeded from the server's last-updated minutes on success, then raised by one on each timer
     * tick. It drives both the last-updated text and the long-interval check.
     */
    private int minutesSinceUpdate;

    public static AccountSmartBalanceFragment newInstance() {
        return new AccountSmartBalanceFragment();
    }

    private CharSequence getInfoStatusText() {
        return getString(R.string.account_smart_balance_status_info);
    }

    private String getUpdatingStatusText() {
        return getString(R.string.account_smart_balance_status_updating);
    }

    private String getErrorStatusText() {
        return getString(R.string.account_smart_balance_status_error);
    }

    /**
     * Exactly 1 uses the singular string. Every other value, including 0, goes into the plural
     * format as text; for example, 5 becomes "5".
     */
    private CharSequence getLastUpdatedText(int minutes) {
        if (minutes == 1) {
            return getString(R.string.account_smart_balance_status_last_updated_one_minute);
        }
        return getString(R.string.account_smart_balance_status_last_updated, Integer.toString(minutes));
    }

    /**
     * A null balance sends all nulls to the card so it shows as empty. The free-units text is
     * taken only when a meter message exists. The balance fills units, credit-or-debt fills
     * amount, and the consumption forecast fills status.
     */
    private void bindBalance(PaygAccountBalance balance, CustomEnergyBalance energyBalance) {
        String units = null;
        String amount = null;
        String freeUnits = null;
        Integer status = null;

        if (balance != null) {
            units = balance.getBalance();
            amount = balance.getCreditOrDebt();
            if (balance.getMeterMessage() != null) {
                freeUnits = balance.getMeterMessage().getMessage();
            }
            status = balance.getCreditConsumptionForecast();
        }
        energyBalance.showBalanceWithForecast(units, amount, freeUnits, status);
    }

    /**
     * A null summary means the request failed: both cards leave loading and show an error, and a
     * failure is reported. Otherwise the banners and balances are bound and the error state is
     * judged from the cards themselves. The poll timer starts only on the success path, so after a
     * failure nothing refreshes until the next resume.
     */
    private void showSummary(GetPaygAccountSummaryResponse summary) {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        boolean showError = false;
        if (summary == null) {
            electricityCustomEnergyBalance.hideLoading();
            electricityCustomEnergyBalance.showError();
            gasCustomEnergyBalance.hideLoading();
            gasCustomEnergyBalance.showError();
            infoTextView.setText(getErrorStatusText());
            pushNotificationManager.setSpaygBalanceFailed();
            Tracker.EventBuilder event = TrackingFacade.accountBalanceTracker(analytics, eligibility, accountSession);
            event.setActionType(Tracker.ActionType.FAILURE);
            event.send();
        } else {
            balanceHelper.showBanner(summary.getBannerAlertElectricity(), electricityCustomAlert, null);
            balanceHelper.showBanner(summary.getBannerAlertGas(), gasCustomAlert, null);
            bindBalance(summary.getElectricityBalance(), electricityCustomEnergyBalance);
            bindBalance(summary.getGasBalance(), gasCustomEnergyBalance);
            // A visible balance that has no balance to show is treated as an error.
            showError = (electricityCustomEnergyBalance.getVisibility() == View.VISIBLE &&
                    !electricityCustomEnergyBalance.hasMoneyValue());

            // Cards hidden because the account lacks that fuel are skipped. For example, on an
            // electricity-only account with the gas card GONE, only a missing electricity value
            // counts as an error.
            showError = showError || (gasCustomEnergyBalance.getVisibility() == View.VISIBLE &&
                    !gasCustomEnergyBalance.hasMoneyValue());

            // Recomputed from the fresh summary, which overrides the visibility that setUpView
            // took from the cached summary.
            if (summary.isDisplayWhatYouOweUs()) {
                oweUsTextView.setVisibility(View.VISIBLE);
            } else {
                oweUsTextView.setVisibility(View.GONE);
            }

            if (showError) {
                infoTextView.setText(getErrorStatusText());
                pushNotificationManager.setSpaygBalanceFailed();
                Tracker.EventBuilder event = TrackingFacade.accountBalanceTracker(analytics, eligibility, accountSession);
                event.setActionType(Tracker.ActionType.FAILURE);
                event.send();
            } else {
                pushNotificationManager.setSpaygBalanceCompleted();
                Tracker.EventBuilder event = TrackingFacade.accountBalanceTracker(analytics, eligibility, accountSession);
                event.setActionType(Tracker.ActionType.SUCCESS);
                event.send();
                // The server's age of the balance becomes the base count, and timer ticks add to
                // it from here.
                minutesSinceUpdate = summary.getBalanceLastUpdatedInMinutes();
                updateLastUpdated();
                pollTimer.startTimer();
            }
        }
    }

    private void setUpView() {
        analytics.trackPage(Tracker.PageName.ACCOUNT_BALANCE);
        // Each tick adds one minute and redraws the text. Once isLongInterval accepts the count,
        // refreshBalance stops this timer, and it restarts only on the next successful result.
        pollTimer = new IdleTimer(() -> {
            minutesSinceUpdate++;
            updateLastUpdated();
            if (balanceHelper.isLongInterval(minutesSinceUpdate)) {
                refreshBalance();
            }
        });
        // The account is captured once here. The click handler checks at click time whether a
        // summary for it is cached (onBalanceUpdated stores it), and navigates only if one is.
        BillingAccount activeAccount = accountSession.getCurrentBillingAccount();
        oweUsTextView.setOnClickListener(v -> {
            if (accountSession.getPaygSummary(activeAccount) != null) {
                activityCallbacks.navigateTo(
                        NavigationDestination.WHAT_YOU_OWE_US);
                Tracker.EventBuilder eventBuilder = analytics.newEvent(Tracker.EventType.NAVIGATION_CLICK);
                eventBuilder.setActionType(Tracker.ActionType.WHAT_YOU_OWE_US);
                eventBuilder.send();
            }
        });

        transactionsTextView.setOnClickListener(v -> {
            Tracker.EventBuilder eventBuilder = analytics.newEvent(Tracker.EventType.NAVIGATION_CLICK);
            eventBuilder.setActionType(Tracker.ActionType.VIEW_YOUR_TRANSACTION);
            eventBuilder.setLabel(Tracker.Label.WEB_LINK);
            eventBuilder.send();
            activityCallbacks.navigateTo(NavigationDestination.TRANSACTION_HISTORY);
        });
        // A cached summary is preferred: a fuel counts as present when the summary has its balance
        // object. Without a cached summary, account eligibility decides.
        GetPaygAccountSummaryResponse summary = accountSession.getPaygSummary(activeAccount);
        boolean isElectricityAccount;
        boolean isGasAccount;
        if (summary != null) {
            isElectricityAccount = (summary.getElectricityBalance() != null);
            isGasAccount = (summary.getGasBalance() != null);
        } else {
            isElectricityAccount = eligibility.isElectricityAccount(activeAccount);
            isGasAccount = eligibility.isGasAccount(activeAccount);
        }

        // With no cached summary, the owe-us link stays hidden until showSummary decides.
        boolean displayWhatYouOweUs = summary != null && summary.isDisplayWhatYouOweUs();

        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        if (isElectricityAccount) {

            electricityCustomEnergyBalance.setVisibility(View.VISIBLE);
            electricityCustomEnergyBalance.clearBalance();
            electricityCustomEnergyBalance.showLoading();
        } else {
            electricityCustomEnergyBalance.setVisibility(View.GONE);
        }

        if (isGasAccount) {

            gasCustomEnergyBalance.setVisibility(View.VISIBLE);
            gasCustomEnergyBalance.clearBalance();
            gasCustomEnergyBalance.showLoading();
        } else {
            gasCustomEnergyBalance.setVisibility(View.GONE);
        }

        if (displayWhatYouOweUs) {
            oweUsTextView.setVisibility(View.VISIBLE);
        } else {
            oweUsTextView.setVisibility(View.GONE);
        }

        infoTextView.setText(getUpdatingStatusText());

        // The alerts stay hidden until showSummary passes banners to BalanceFormatter. The
        // listeners route their buttons back to this fragment.
        electricityCustomAlert.setVisibility(View.GONE);
        gasCustomAlert.setVisibility(View.GONE);
        electricityCustomAlert.setActionListener(this);
        gasCustomAlert.setActionListener(this);
    }

    private void updateLastUpdated() {
        infoTextView.setText(getInfoStatusText());
        lastUpdatedTextView.setText(getLastUpdatedText(minutesSinceUpdate));
    }

    /**
     * Stops the timer first so ticks do not trigger overlapping requests. The loading state is
     * shown even when there is no current billing account; in that case no request is sent and the
     * cards stay loading.
     */
    private void refreshBalance() {
        pollTimer.stopTimer();
        showUpdating();
        BillingAccount activeAccount = accountSession.getCurrentBillingAccount();
        if (activeAccount != null) {
            pushNotificationManager.setSpaygBalanceRequested();
            Tracker.EventBuilder event = TrackingFacade.accountBalanceTracker(analytics, eligibility, accountSession);
            event.setActionType(Tracker.ActionType.REQUEST);
            event.send();
            // The answer comes back through onBalanceUpdated, but only while this fragment is
            // registered as a listener between onResume and onPause.
            balanceService.requestBalance(accountSession.getCustomerRef(), accountSession.getAccountNumber(), activeAccount);
        }
    }

    private void showUpdating() {
        electricityCustomAlert.setVisibility(View.GONE);
        gasCustomAlert.setVisibility(View.GONE);
        electricityCustomEnergyBalance.clearBalance();
        electricityCustomEnergyBalance.showLoading();
        gasCustomEnergyBalance.clearBalance();
        gasCustomEnergyBalance.showLoading();
        infoTextView.setText(getUpdatingStatusText());
    }

    /**
     * On error the response is ignored and nothing is cached. On success it is cached before
     * display, so the owe-us click check and a later setUpView can see it.
     */
    @Override
    public void onBalanceUpdated(boolean error, GetPaygAccountSummaryResponse response, BillingAccount account) {
        if (error) {
            showSummary(null);
        } else {
            accountSession.putPaygSummary(account, response);
            showSummary(response);
        }
    }

    @Override
    public void onDoubleTopUp() {
        activityCallbacks.navigateTo(NavigationDestination.TOP_UP_BY_VOUCHER);
    }

    @Override
    public void onBalanceError() {
        // A balance error from an alert sends the user to auto logout rather than retrying.
        activityCallbacks.navigateTo(NavigationDestination.AUTO_LOGOUT);
    }

    @Override
    public void onRetry() {
        // Retry opens the PAYG help page; it does not send a new balance request.
        AppUtils.openPaygHelp(getActivity(), analytics);
    }

    @Override
    public void onDisplayReference() {
        activityCallbacks.navigateTo(NavigationDestination.TRANSACTION_HISTORY);
        Tracker.EventBuilder eventBuilder = analytics.newEvent(Tracker.EventType.NAVIGATION_CLICK);
        eventBuilder.setActionType(Tracker.ActionType.TOP_UP_BY_NUMBER);
        eventBuilder.setLabel(Tracker.Label.WEB_LINK);
        eventBuilder.setNavigationElement(Tracker.NavigationElement.ALERT);
        eventBuilder.send();
    }

    /**
     * Injection must happen here, before onCreateView, because setUpView uses the injected fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_smart_balance, container, false);
        ButterKnife.bind(this, view);
        setUpView();
        return view;
    }

    /**
     * Removing the listener first keeps results that arrive while paused away from this fragment.
     * The timer is paused as well, not stopped.
     */
    @Override
    public void onPause() {
        balanceService.removeListener(this);
        pollTimer.pause();
        super.onPause();
    }

    /**
     * The listener is added before refreshBalance so that the result of the request started here
     * can be delivered. Every resume sends a fresh request.
     */
    @Override
    public void onResume() {
        super.onResume();
        balanceService.addListener(this);
        activityCallbacks.showTitle(
                getString(R.string.navigation_account_balance));
        activityCallbacks.setDrawerEnabled(true);
        activityCallbacks.setHomeButton(false, null);
        activityCallbacks.launchAction(NavigationDestination.ACCOUNT_BALANCE);
        refreshBalance();
        pushNotificationManager.reportMessageDisplayed(true);
    }

    @Override
    public void onTopUpNow() {
        activityCallbacks.navigateTo(NavigationDestination.TOP_UP_BY_CARD);
    }

    @Override
    public void onTransfer() {
        activityCallbacks.navigateTo(NavigationDestination.TRANSFER);
    }
}
