/*
 * Drives the credit transfer screen: it loads electricity and gas balances for the current billing
 * account, decides whether a transfer is allowed and collects the amount before handing over to
 * the confirmation screen. onResume calls loadSummary, whose response either goes straight to
 * applySummary or, when the server asks for a balance refresh, starts a polling loop. In that loop
 * requestSummaryPoll and onSummaryPollResponse reschedule each other through a delayed
 * PendingSummaryRefresh posted on mInfoTextView until a final balance arrives. applySummary then
 * shows the not-eligible alert or the amount entry with one balance preselected, while errors end
 * in showErrorState.
 */
package com.renvolio.energy.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.balance.BalanceFormatter;
import com.renvolio.energy.balance.widget.CustomAlert;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.transfer.GetPaygTransferBalance;
import com.renvolio.energy.data.model.transfer.GetPaygTransferSummaryPollRequest;
import com.renvolio.energy.data.model.transfer.GetPaygTransferSummaryPollResponse;
import com.renvolio.energy.data.model.transfer.GetPaygTransferSummaryRequest;
import com.renvolio.energy.data.model.transfer.GetPaygTransferSummaryResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.tracker.TrackerFragment;
import com.renvolio.energy.transfer.widget.CustomTransferAmount;
import com.renvolio.energy.transfer.widget.CustomTransferBalance;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Use the {@link TransferFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TransferFragment extends BaseFragment
        implements CustomTransferAmount.ValidationListener {

    /**
     * Runnable for one delayed poll; it carries the timestamp and the three thresholds from the
     * first summary response, so every later poll and the final applySummary use the same limits.
     */
    private static class PendingSummaryRefresh implements Runnable {
        private final TransferFragment fragment;
        private final String initialRequestDateTime;
        private final double minBalanceBefore;
        private final double minBalanceAfter;
        private final double minTransferAmount;
        @Override
        public void run() {
            fragment.requestSummaryPoll(
                    initialRequestDateTime, minBalanceBefore, minBalanceAfter, minTransferAmount);
        }
        private PendingSummaryRefresh(TransferFragment fragment,
                                      String initialRequestDateTime,
                                      double minBalanceBefore,
                                      double minBalanceAfter,
                                      double minTransferAmount) {
            this.fragment = fragment;
            this.initialRequestDateTime = initialRequestDateTime;
            this.minBalanceBefore = minBalanceBefore;
            this.minBalanceAfter = minBalanceAfter;
            this.minTransferAmount = minTransferAmount;
        }
    }

    public static final String TAG = TransferFragment.class.getName();

    /**
     * Injected in onCreate and first read by setupViews in onCreateView.
     */
    UserSession transferSession;
    DataSource dataSource;
    AccountInfoHelper paygAccountHelper;
    BalanceFormatter balanceHelper;
    Tracker tracker;
    PushNotificationManager pushNotificationManager;

    /**
     * View fields are filled by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.transfer_scroll)
    ScrollView mScrollView;

    @BindView(R.id.transfer_electricity)
    CustomTransferBalance mElectricityCustomTransferBalance;

    @BindView(R.id.transfer_gas)
    CustomTransferBalance mGasCustomTransferBalance;

    @BindView(R.id.transfer_to)
    View mTransferToView;

    @BindView(R.id.transfer_status)
    TextView mStatusTextView;

    @BindView(R.id.transfer_amount)
    CustomTransferAmount mCustomTransferAmount;

    @BindView(R.id.transfer_not_eligible_container)
    CustomAlert mNotEligibleAlertView;

    @BindView(R.id.transfer_cancel)
    Button mCancelButton;
    @BindView(R.id.transfer_transfer)
    Button mTransferButton;
    @BindView(R.id.transfer_account)
    Button mAccountButton;

    @BindView(R.id.transfer_instructions)
    TextView mInstructionsTextView;
    @BindView(R.id.transfer_info)
    TextView mInfoTextView;
    @BindView(R.id.transfer_last_updated)
    TextView mLastUpdatedTextView;

    /**
     * The one delayed poll currently posted; replaced in onSummaryPollResponse and removed there
     * and in onPause.
     */
    private PendingSummaryRefresh pendingRefresh;
    /**
     * Created in setupViews and attached to the balance widgets only between onResume and onPause.
     */
    private CustomTransferBalance.CheckListener electricityCheckListener;
    private CustomTransferBalance.CheckListener gasCheckListener;

    public TransferFragment() {
    }

    private String getStatusErrorMessage() {
        return getString(R.string.transfer_status_error);
    }

    private CharSequence buildInstructionsText(GetPaygTransferSummaryResponse response) {
        // With a response the dynamic text gets minimum balance before, minimum transfer amount
        // and minimum balance after, in that order; null falls back to the fixed text.
        if (response != null) {
            return getString(R.string.transfer_instructions_dynamic,
            response.getMinBalanceBeforePounds(),
            response.getMinTransferAmountPounds(),
            response.getMinBalanceAfterPounds());
        }

        return getString(R.string.transfer_instructions);
    }

    private CharSequence buildLastUpdatedText(GetPaygTransferSummaryResponse response) {
        // Exactly one minute picks the singular string; any other count, zero included, uses the
        // general one, so 5 gives transfer_last_updated with "5".
        return (response.getBalanceLastUpdatedInMinutes() == 1)
                ? getString(
                        R.string.transfer_last_updated_one_minute,
                        String.valueOf(
                                response.getBalanceLastUpdatedInMinutes()))
                : getString(
                        R.string.transfer_last_updated,
                        String.valueOf(
                                response.getBalanceLastUpdatedInMinutes()));
    }

    private void bindBalance(
            boolean isVulnerableCustomer,
            GetPaygTransferBalance balance,
            CustomTransferBalance customTransferBalance) {
        // A null balance or meter message leaves the matching values null, and updateBalance is
        // still called with them.
        String balanceValue = null;
        String currencySymbol = null;
        String meterAmountText = null;
        if (balance != null) {
            balanceValue = balance.getBalance();
            currencySymbol = balance.getCreditOrDebt();
            if (balance.getMeterMessage() != null) {
                meterAmountText = balance.getMeterMessage().getMessage();
            }
        }

        customTransferBalance.updateBalance(
                isVulnerableCustomer, balanceValue, currencySymbol, meterAmountText);
    }

    private void showSummaryUnavailable() {
        // A null response leads to the error state inside applySummary, so these zero thresholds
        // are never read.
        applySummaryResponse(null);
    }

    private void applySummaryResponse(GetPaygTransferSummaryResponse response) {
        applySummary(response, 0.0, 0.0, 0.0);
    }

    private void applySummary(
            final GetPaygTransferSummaryResponse response,
            double minBalanceBefore,
            double minBalanceAfter,
            double minTransferAmount) {
        // Responses that arrive while the fragment is not visible are dropped, error ones
        // included, so this method touches no view once hidden.
        if (!isVisible()) return;

        mStatusTextView.setVisibility(View.GONE);

        if (response == null) {
            showErrorState();
            return;
        }
        mElectricityCustomTransferBalance.hideLoading();

        mGasCustomTransferBalance.hideLoading();

        // A side is vulnerable when its balance exists and its amount is below minBalanceBefore;
        // with 5.0 as the minimum, 3.20 on electricity is vulnerable and 10.00 on gas is not.
        final boolean electricityVulnerableCustomer =
                isBelowMinimum(minBalanceBefore, response.getElectricityBalance());
        final boolean gasVulnerableCustomer =
                isBelowMinimum(minBalanceBefore, response.getGasBalance());

        bindBalance(
                electricityVulnerableCustomer,
                response.getElectricityBalance(),
                mElectricityCustomTransferBalance);

        bindBalance(
                gasVulnerableCustomer,
                response.getGasBalance(),
                mGasCustomTransferBalance);

        // Checked after binding, so a side without an amount switches the screen to the error
        // state before any success tracking or push update.
        if (!mElectricityCustomTransferBalance.hasAmount() || !mGasCustomTransferBalance.hasAmount()) {
            showErrorState();
            return;
        }

        // Reached only with both amounts present; marks the balance fetch completed and reports
        // success.
        pushNotificationManager.setSpaygBalanceCompleted();

        final Tracker.EventBuilder eventBuilder = TrackingFacade.accountBalanceTracker(
                        tracker, paygAccountHelper, transferSession);
        eventBuilder.setActionType(Tracker.ActionType.SUCCESS);
        eventBuilder.send();

        // Only when both sides are below the minimum is the screen not eligible; one side above it
        // is enough to show the amount entry.
        if (electricityVulnerableCustomer && gasVulnerableCustomer) {
            // Not eligible
            tracker.trackPage(Tracker.PageName.TRANSFER_NO_CREDIT);
            mNotEligibleAlertView.setVisibility(View.VISIBLE);
            mAccountButton.setVisibility(View.VISIBLE);
            mTransferButton.setVisibility(View.GONE);
            mCancelButton.setVisibility(View.GONE);
            mCustomTransferAmount.setVisibility(View.GONE);
        }
        else {
            // Eligible to transfer
            tracker.trackPage(Tracker.PageName.TRANSFER);
            mNotEligibleAlertView.setVisibility(View.GONE);
            mAccountButton.setVisibility(View.GONE);
            mTransferToView.setVisibility(View.VISIBLE);
            mTransferButton.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(View.VISIBLE);
            mInstructionsTextView.setVisibility(View.VISIBLE);
            // Enabled here because setupViews starts it disabled; onValidationChanged can switch
            // it off again.
            mTransferButton.setEnabled(true);
            mCustomTransferAmount.setVisibility(View.VISIBLE);
            // Limits are the ones from the first summary response, carried through any polling,
            // plus the disconnected flag of this response.
            mCustomTransferAmount.setBalanceLimits(minBalanceBefore, minBalanceAfter, minTransferAmount, response.isMeterDisconnected());

            final GetPaygTransferBalance electricityBalance = response.getElectricityBalance();
            mCustomTransferAmount.setElectricityDisplay(electricityBalance.getBalance(), electricityBalance.getCreditOrDebt(), electricityBalance.getBalanceAmount());

            final GetPaygTransferBalance gasBalance = response.getGasBalance();
            mCustomTransferAmount.setGasDisplay(gasBalance.getBalance(), gasBalance.getCreditOrDebt(), gasBalance.getBalanceAmount());

            // Preselects electricity with the widget set to GAS when electricity is not
            // vulnerable, otherwise gas with ELECTRICITY; in the 3.20/10.00 example gas is
            // selected and the energy set to ELECTRICITY.
            if (!electricityVulnerableCustomer) {
                mElectricityCustomTransferBalance.select(true);
                mCustomTransferAmount.setEnergy(EnergyType.GAS);
            } else {
                mGasCustomTransferBalance.select(true);
                mCustomTransferAmount.setEnergy(EnergyType.ELECTRICITY);
            }
        }

        mInfoTextView.setVisibility(View.VISIBLE);
        mLastUpdatedTextView.setVisibility(View.VISIBLE);

        mLastUpdatedTextView.setText(buildLastUpdatedText(response));
    }

    private void requestSummaryPoll(final String initialRequestDateTime,
            final double minBalanceBefore,
            final double minBalanceAfter,
            final double minTransferAmount) {
        // Each poll is rebuilt from the session's current billing account and carries the first
        // response's timestamp unchanged from round to round.
        final BillingAccount billingAccount = transferSession.getCurrentBillingAccount();
        final GetPaygTransferSummaryPollRequest request =
                new GetPaygTransferSummaryPollRequest(
                        transferSession.getCustomerRef(),
                        transferSession.getAccountNumber())
                        .setAccountReference(billingAccount.getAccountReference())
                        .setElectricityBaseId(paygAccountHelper.getElectricityBaseId(billingAccount))
                        .setGasBaseId(paygAccountHelper.getGasBaseId(billingAccount))
                        .setInitialRequestDatetime(initialRequestDateTime);

        // Same threading as the summary request; the lambda passes the thresholds along so they
        // last through every poll round.
        disposables.add(dataSource.getPaygTransferSummaryPoll(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onSummaryPollResponse(
                                response,
                                initialRequestDateTime,
                                minBalanceBefore,
                                minBalanceAfter,
                                minTransferAmount),
                        this::onSummaryError));
    }

    private void setupViews() {
        // Cancel navigates to the dashboard first and then records the cancel event.
        mCancelButton.setOnClickListener(view -> {
            activityCallbacks.navigateTo(NavigationDestination.DASHBOARD);

            final Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.TRANSFER_MONEY);
            eventBuilder.setActionType(Tracker.ActionType.CANCEL);
            eventBuilder.send();
        });

        mTransferButton.setOnClickListener(view -> {
            // parseAmount returns a Double that can be null; isWithinLimit receives it as is, and
            // a null amount is stored as 0.0.
            String input = mCustomTransferAmount.getAmount();
            Double amount = mCustomTransferAmount.parseAmount(input);
            final boolean withinLimit = mCustomTransferAmount.isWithinLimit(amount);
            final EnergyType energySource = mCustomTransferAmount.getEnergy();
            // The pair is the widget's energy and its opposite: with the electricity balance
            // selected the widget holds GAS, so energySource is GAS and energyTarget ELECTRICITY.
            final EnergyType energyTarget = (energySource == EnergyType.ELECTRICITY) ? EnergyType.GAS : EnergyType.ELECTRICITY;
            final boolean disconnected = mCustomTransferAmount.isOverdrawn();

            if (withinLimit) {
                // The state must be in the session before navigating, because the confirmation
                // screen reads it when its view is created.
                transferSession.setTransferState(
                        new TransferDetails(amount != null ? amount : 0.0, energyTarget, energySource, disconnected));
                activityCallbacks.navigateTo(NavigationDestination.TRANSFER_CONFIRMATION);
                final Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.TRANSFER_MONEY);
                eventBuilder.setActionType(Tracker.ActionType.TRANSFER);
                eventBuilder.setLabel(energySource == EnergyType.ELECTRICITY ? Tracker.Label.GAS_ELECTRICITY : Tracker.Label.ELECTRICITY_GAS);
                eventBuilder.send();
            }
            else {
                mCustomTransferAmount.showError();
            }

            // Runs after either outcome, valid amount or error.
            AppUtils.hideKeyboard(getActivity(), mCustomTransferAmount);
        });
        // Stays disabled until applySummary enables it or validation reports a valid amount.
        mTransferButton.setEnabled(false);

        mAccountButton.setOnClickListener(view ->
                activityCallbacks.navigateTo(NavigationDestination.DASHBOARD));
        mAccountButton.setVisibility(View.GONE);

        // Configured once here and made visible only by applySummary in the not-eligible case;
        // double top-up opens voucher top-up, top-up-now opens card top-up and the other actions
        // do nothing.
        mNotEligibleAlertView.showAlert(
                CustomAlert.AlertAction.DOUBLE_TOP_UP,
                getString(R.string.transfer_not_eligible_error),
                false);
        mNotEligibleAlertView.setVisibility(View.GONE);
        mNotEligibleAlertView.setActionListener(new CustomAlert.ActionListener() {
            @Override
            public void onDoubleTopUp() {
                activityCallbacks.navigateTo(NavigationDestination.TOP_UP_BY_VOUCHER);
            }
            @Override public void onRetry() { }
            @Override public void onDisplayReference() { }
            @Override public void onTransfer() { }
            @Override public void onTopUpNow() {
                activityCallbacks.navigateTo(NavigationDestination.TOP_UP_BY_CARD);
            }
        });

        // Only widgets for the account's energy types are shown in a loading state and the rest
        // are hidden, yet applySummary and showErrorState still update both.
        if (paygAccountHelper
                .isElectricityAccount(transferSession.getCurrentBillingAccount())) {
            mElectricityCustomTransferBalance.setVisibility(View.VISIBLE);
            mElectricityCustomTransferBalance.showLoading();
            mElectricityCustomTransferBalance.hideWarning();
        } else {
            mElectricityCustomTransferBalance.setVisibility(View.GONE);
        }

        if (paygAccountHelper.isGasAccount(transferSession.getCurrentBillingAccount())) {
            mGasCustomTransferBalance.setVisibility(View.VISIBLE);
            mGasCustomTransferBalance.showLoading();
            mGasCustomTransferBalance.hideWarning();
        } else {
            mGasCustomTransferBalance.setVisibility(View.GONE);
        }

        mInfoTextView.setVisibility(View.GONE);
        mLastUpdatedTextView.setVisibility(View.GONE);

        // The electricity widget reports true and the gas widget false to onBalanceCheckChanged;
        // onResume attaches them.
        electricityCheckListener = () -> onBalanceCheckChanged(true);
        gasCheckListener = () -> onBalanceCheckChanged(false);
        mCustomTransferAmount.setVisibility(View.GONE);
        // Validation changes come back through onValidationChanged.
        mCustomTransferAmount.setValidationListener(this);
    }

    private boolean isBelowMinimum(double minimum, GetPaygTransferBalance balance) {
        // A null balance never counts as below the minimum.
        return (balance != null && balance.getBalanceAmount() < minimum);
    }

    /**
     * Factory method to create an instance of this fragment.
     *
     * @return A new instance of fragment TransferFragment.
     */
    public static TransferFragment newInstance() {
        return new TransferFragment();
    }

    private void onBalanceCheckChanged(boolean checked) {
        // Keeps the two balances mutually exclusive: checking electricity unselects gas and sets
        // the widget to GAS, checking gas does the reverse with ELECTRICITY.
        if (checked) {
            mGasCustomTransferBalance.select(false);
            mCustomTransferAmount.setEnergy(EnergyType.GAS);
        }
        else {
            mElectricityCustomTransferBalance.select(false);
            mCustomTransferAmount.setEnergy(EnergyType.ELECTRICITY);
        }
    }

    private void onSummaryError(Throwable throwable) {
        // Shared handling runs first; only errors it leaves unhandled show the unavailable state.
        if (!handleCommonError(throwable)) {
            showSummaryUnavailable();
        }
    }

    private void onSummaryPollResponse(
            final GetPaygTransferSummaryPollResponse response,
            final String initialRequestDateTime,
            final double minBalanceBefore,
            final double minBalanceAfter,
            final double minTransferAmount) {
        // While a refresh is still required another poll is queued, and removing the old callback
        // first keeps at most one waiting. Otherwise the poll response is applied as a summary,
        // which compiles only because its type is assignable to GetPaygTransferSummaryResponse.
        if (response.isBalanceRefreshRequired()) {
            mInfoTextView.removeCallbacks(pendingRefresh);
            pendingRefresh = new PendingSummaryRefresh(
                    this,
                    initialRequestDateTime,
                    minBalanceBefore,
                    minBalanceAfter,
                    minTransferAmount);
            // Posting on mInfoTextView runs the poll on the main thread after the interval this
            // response returns.
            mInfoTextView.postDelayed(
                    pendingRefresh,
                    balanceHelper.secondsToMillis(response.getBalanceRefreshIntervalSeconds()));
        } else {
            applySummary(response, minBalanceBefore, minBalanceAfter, minTransferAmount);
        }
    }

    private void onSummaryResponse(final GetPaygTransferSummaryResponse summaryResponse) {
        // getString needs an attached fragment, so the instructions are set only when added; the
        // rest runs either way.
        if (isAdded()) {
            mInstructionsTextView.setText(buildInstructionsText(summaryResponse));
        }
        // Thresholds are read from this first response and passed on either directly or through
        // the polling loop.
        if (summaryResponse.isBalanceRefreshRequired()) {
            requestSummaryPoll(
                    summaryResponse.getInitialRequestDateTime(),
                    summaryResponse.getMinBalanceBeforePounds(),
                    summaryResponse.getMinBalanceAfterPounds(),
                    summaryResponse.getMinTransferAmountPounds());
        }
        else {
            applySummary(
                    summaryResponse,
                    summaryResponse.getMinBalanceBeforePounds(),
                    summaryResponse.getMinBalanceAfterPounds(),
                    summaryResponse.getMinTransferAmountPounds());
        }
    }

    private void loadSummary() {
        final BillingAccount billingAccount = transferSession.getCurrentBillingAccount();
        // Without a billing account no request is made and the screen keeps the state set in
        // setupViews.
        if (billingAccount != null) {
            /* let push system know we are now fetching the spayg balance */
            pushNotificationManager.setSpaygBalanceRequested();

            tracker.trackPage(Tracker.PageName.TRANSFER);

            final Tracker.EventBuilder eventBuilder = TrackingFacade.accountBalanceTracker(tracker,
                    paygAccountHelper, transferSession);
            eventBuilder.setActionType(Tracker.ActionType.REQUEST);
            eventBuilder.send();

            final GetPaygTransferSummaryRequest request =
                    new GetPaygTransferSummaryRequest(
                            transferSession.getCustomerRef(),
                            transferSession.getAccountNumber())
                            .setAccountReference(billingAccount.getAccountReference())
                            .setElectricityBaseId(paygAccountHelper.getElectricityBaseId(billingAccount))
                            .setGasBaseId(paygAccountHelper.getGasBaseId(billingAccount));

            // Runs on every onResume, so coming back to the screen fetches the summary again.
            disposables.add(
                    dataSource.getPaygTransferSummary(request)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onSummaryResponse, this::onSummaryError));
        }
    }

    private void showErrorState() {
        /* we are no longer fetching the spayg balance */
        pushNotificationManager.setSpaygBalanceFailed();

        // Reports failure, then turns both balance widgets to warnings and replaces the entry
        // controls with the status message and account button.
        final Tracker.EventBuilder eventBuilder = TrackingFacade.accountBalanceTracker(tracker, paygAccountHelper, transferSession);
        eventBuilder.setActionType(Tracker.ActionType.FAILURE);
        eventBuilder.send();
        tracker.trackPage(Tracker.PageName.TRANSFER_BALANCE_ERROR);

        mElectricityCustomTransferBalance.hideLoading();
        mElectricityCustomTransferBalance.showWarning();
        mGasCustomTransferBalance.hideLoading();
        mGasCustomTransferBalance.showWarning();
        mCustomTransferAmount.setVisibility(View.GONE);
        mStatusTextView.setText(getStatusErrorMessage());
        mStatusTextView.setVisibility(View.VISIBLE);
        mInstructionsTextView.setVisibility(View.GONE);
        mTransferButton.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
        mAccountButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onValidationChanged(boolean enabled, boolean userChanged) {
        // The button follows validation; when it turns invalid without user input, the scroll view
        // jumps to the top of the amount field.
        mTransferButton.setEnabled(enabled);
        if (!userChanged && !enabled) {
            mScrollView.scrollTo(0, mCustomTransferAmount.getTop());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before onCreateView, where setupViews first reads the injected session
        // and helper.
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the confirmation screen, each call inflates and binds a new view and runs
        // setupViews again, resetting the screen to its initial state.
        final View rootView = inflater.inflate(R.layout.fragment_transfer, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void onPause() {
        // Listeners are detached while paused, and the queued poll is removed so none starts until
        // loadSummary runs again on resume.
        mElectricityCustomTransferBalance.setCheckListener(null);
        mGasCustomTransferBalance.setCheckListener(null);

        mInfoTextView.removeCallbacks(pendingRefresh);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Title and action are set before super.onResume; then loadSummary starts a new fetch and
        // the check listeners are reattached.
        activityCallbacks.showTitle(getString(R.string.navigation_transfer));
        activityCallbacks.launchAction(NavigationDestination.TRANSFER);
        super.onResume();
        loadSummary();
        mElectricityCustomTransferBalance.setCheckListener(electricityCheckListener);
        mGasCustomTransferBalance.setCheckListener(gasCheckListener);
    }
}
