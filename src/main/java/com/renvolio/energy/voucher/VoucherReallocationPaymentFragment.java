/*
 * Shows the outcome of a voucher balance request while the user splits the voucher between
 * electricity and gas, then moves on to confirmation, back to re-entry, or to the dashboard.
 * onCreateView binds the views and calls setupViews, which creates the embedded content fragment
 * and an IdleTimer; onResume then starts a cycle in which the stored voucher state is either shown
 * at once or polled from the server. A poll reply either reschedules itself on the info text view
 * after the server's refresh interval or becomes payment details, and a successful result restarts
 * the timer, whose ticks refresh the balances and can start a new cycle. Amount changes from the
 * content fragment are written back to the session state and enable the OK button; a fuel change
 * disables it.
 */
package com.renvolio.energy.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.balance.BalanceFormatter;
import com.renvolio.energy.balance.IdleTimer;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.voucher.GetPaygVoucherSummaryPollRequest;
import com.renvolio.energy.data.model.voucher.GetPaygVoucherSummaryPollResponse;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Entry fragment for reallocating a voucher between electricity and gas.  Displays content from the {@link
 * VoucherReallocationPaymentContentFragment}.
 */
public class VoucherReallocationPaymentFragment extends BaseFragment
                                                       implements VoucherReallocationPaymentContentFragment.ReallocationListener {
    public static final String TAG = VoucherReallocationPaymentFragment.class.getName();

    @Inject
    DataSource dataSource;

    @Inject
    UserSession session;

    @Inject
    PushNotificationManager pushNotificationManager;

    @Inject
    BalanceFormatter balanceFormatter;

    @Inject
    AccountInfoHelper accountHelper;

    @Inject
    VoucherHelper voucherHelper;

    @Inject
    Tracker analyticsTracker;

    @BindView(R.id.reallocation_payment_re_entry)
    View mReEntryVoucherView;

    @BindView(R.id.reallocation_payment_ok)
    Button mOkButton;

    @BindView(R.id.reallocation_payment_cancel)
    Button mCancelButton;

    @BindView(R.id.reallocation_payment_info)
    TextView mTextView;


    /**
     * Created in setupViews, so it exists before onResume calls startPaymentPolling, which stops
     * it first; onPause and each successful result also use it.
     */
    private IdleTimer balancePoller;
    private VoucherReallocationPaymentContentFragment contentFragment;
    /**
     * Last delayed poll posted on mTextView, kept so it can be removed before a new one is posted
     * and when the fragment pauses.
     */
    private PollRunnable pendingRefresh;
    /**
     * Counts idle-timer ticks. It is never reset in this class, so balanceFormatter.isLongInterval
     * sees a value that keeps growing for the life of the fragment.
     */
    private int refreshAttempts;

    public VoucherReallocationPaymentFragment() {
        // Empty default constructor for fragment.
    }

    public static VoucherReallocationPaymentFragment newInstance() {
        return new VoucherReallocationPaymentFragment();
    }

    /**
     * Shows the outcome of a balance request. A null paymentDetails, from empty session state or a
     * poll error, always takes the failure branch. The content fragment is still updated, with
     * null in that case. Only a success starts the idle timer again.
     */
    private void showPaymentResult(VoucherPaymentDetails paymentDetails) {
        // Read before branching because both outcomes pick dual-fuel or single-fuel wording for
        // the info text.
        boolean dualFuel = accountHelper.isDualFuel(session.getCurrentBillingAccount());

        if ((paymentDetails != null) && !voucherHelper.isPaymentIncomplete(paymentDetails)) {
            pushNotificationManager.setSpaygBalanceCompleted();

            // track
            Tracker.EventBuilder tracker = TrackingFacade.accountBalanceTracker(analyticsTracker, accountHelper, session);
            tracker.setActionType(Tracker.ActionType.SUCCESS);
            tracker.send();

            mTextView.setText(dualFuel ? R.string.allocation_payment_updated_dual_fuel_body :
                              R.string.allocation_payment_updated_single_fuel_body);
            balancePoller.startTimer();
        } else {
            // After a failure the timer stays stopped, because startPaymentPolling stopped it, so
            // no further automatic poll happens until onResume runs again.
            pushNotificationManager.setSpaygBalanceFailed();

            // track
            Tracker.EventBuilder tracker = TrackingFacade.accountBalanceTracker(analyticsTracker, accountHelper, session);
            tracker.setActionType(Tracker.ActionType.FAILURE);
            tracker.send();

            mTextView.setText(dualFuel ? R.string.allocation_payment_error_dual_fuel_body :
                              R.string.allocation_payment_error_single_fuel_body);
        }

        // Update the content fragment with the latest details.
        contentFragment.updateBalances(paymentDetails);
    }

    /**
     * Builds the poll request from the session's customer reference, account number and current
     * billing account, with the given datetime as the initial request time, then delivers the
     * reply or error on the main thread. The subscription is added to the inherited disposables.
     */
    private void pollVoucherSummary(final String requestDatetime) {
        final BillingAccount account = session.getCurrentBillingAccount();
        GetPaygVoucherSummaryPollRequest pollRequest =
                new GetPaygVoucherSummaryPollRequest(session.getCustomerRef(),
                                                     session.getAccountNumber())
                        .setAccountReference(account.getAccountReference())
                        .setElectricityBaseId(accountHelper.getElectricityBaseId(account))
                        .setGasBaseId(accountHelper.getGasBaseId(account))
                        .setInitialRequestDatetime(requestDatetime);

        // Poll the server for the voucher summary.
        disposables.add(dataSource.getPaygVoucherSummaryPoll(pollRequest) //
                      .subscribeOn(io.reactivex.schedulers.Schedulers.io()) //
                      .observeOn(AndroidSchedulers.mainThread()) //
                      .subscribe(paygVoucherSummaryPollResponse -> handlePollResponse(paygVoucherSummaryPollResponse, requestDatetime, account),
                              e -> handlePollError(e)));
    }

    private void handlePollResponse(final GetPaygVoucherSummaryPollResponse paygVoucherSummaryPollResponse,
                                    final String requestDatetime, final BillingAccount account) {
        // When the server asks for another try, the old pending runnable is removed first so at
        // most one delayed poll is queued on the view, and the new one reuses the original
        // requestDatetime so each repeat refers to the same first request.
        if (paygVoucherSummaryPollResponse.isBalanceRefreshRequired()) {
            mTextView.removeCallbacks(pendingRefresh);
            pendingRefresh = new PollRunnable(this, requestDatetime);
            // The interval arrives in seconds; balanceFormatter converts it to the milliseconds
            // that postDelayed expects.
            long delayMillis = balanceFormatter.secondsToMillis(paygVoucherSummaryPollResponse.getBalanceRefreshIntervalSeconds());
            mTextView.postDelayed(pendingRefresh, delayMillis);
        } else {
            VoucherPaymentDetails paymentDetails = loadVoucherData();
            // The stored session state, the reply and the account reference go to
            // voucherHelper.buildVoucherState, and the same paymentDetails object is then shown.
            voucherHelper.buildVoucherState(paymentDetails, paygVoucherSummaryPollResponse, null, null, account.getAccountReference());
            showPaymentResult(paymentDetails);
        }
    }

    /**
     * Errors that handleCommonError does not claim are shown as a failed balance request by
     * passing null.
     */
    private void handlePollError(Throwable error) {
        if (!handleCommonError(error)) {
            showPaymentResult(null);
        }
    }

    /**
     * Starts one request cycle: stops the idle timer so no tick fires mid-request, records and
     * tracks the request, then either shows the stored state directly or polls with its request
     * datetime. Runs from onResume and from a timer tick when balanceFormatter reports a long
     * interval.
     */
    private void startPaymentPolling() {
        balancePoller.stopTimer();

        VoucherPaymentDetails paymentDetails = loadVoucherData();

        pushNotificationManager.setSpaygBalanceRequested();

        // track
        Tracker.EventBuilder tracker = TrackingFacade.accountBalanceTracker(analyticsTracker, accountHelper, session);
        tracker.setActionType(Tracker.ActionType.REQUEST);
        tracker.send();

        // No stored state, or state that needs no polling, is shown at once; null goes down the
        // failure path in showPaymentResult.
        if ((paymentDetails == null) || !paymentDetails.isPollRequired()) {
            showPaymentResult(paymentDetails);
        } else {
            pollVoucherSummary(paymentDetails.getRequestDatetime());
        }
    }

    private VoucherPaymentDetails loadVoucherData() {
        return session.getVoucherState();
    }

    private void saveVoucherData(VoucherPaymentDetails voucherDetails) {
        session.setVoucherState(voucherDetails);
    }

    /**
     * Called from onCreateView after binding, so every bound view is set; it also creates the
     * timer and content fragment that later lifecycle calls depend on.
     */
    public void setupViews() {
        analyticsTracker.trackPage(Tracker.PageName.VOUCHER_BALANCE);
        // Set to true here; the thank-you screen sets it back to false.
        pushNotificationManager.setVoucherResult(true);

        // Set up listeners for the buttons.
        mReEntryVoucherView.setOnClickListener(v -> {
            getActivity().onBackPressed();

            trackTopUpEvent(Tracker.ActionType.VOUCHER_CHANGE, Tracker.Label.RE_ENTER_VOUCHER);
        });

        mOkButton.setOnClickListener(v -> {
            activityCallbacks.navigateTo(NavigationDestination.VOUCHER_CONFIRMATION);

            trackTopUpEvent(Tracker.ActionType.VOUCHER, Tracker.Label.CONTINUE_TOP_UP);
        });

        // findViewById on the button with its own id returns the button itself, so this listener
        // is set on mCancelButton.
        mCancelButton.findViewById(R.id.reallocation_payment_cancel).setOnClickListener(v -> {
            activityCallbacks.navigateTo(NavigationDestination.DASHBOARD);

            trackTopUpEvent(Tracker.ActionType.VOUCHER, Tracker.Label.CANCEL_TOP_UP);
        });

        contentFragment = createContentFragment();
        // Each tick refreshes the displayed balances. A full poll starts again only when
        // balanceFormatter reports a long interval for the current tick count.
        balancePoller = new IdleTimer(() -> {
            refreshAttempts++;
            contentFragment.refreshBalances();

            if (balanceFormatter.isLongInterval(refreshAttempts)) {
                startPaymentPolling();
            }
        });

        // Until a result arrives, the info text shows loading wording chosen by whether the
        // current account is dual fuel.
        boolean dualFuel = accountHelper.isDualFuel(session.getCurrentBillingAccount());
        mTextView.setText(dualFuel ? getString(R.string.allocation_payment_loading_dual_fuel_body) :
                          getString(R.string.allocation_payment_loading_single_fuel_body));
    }

    /**
     * Load the embedded fragment that displays the voucher payment content.
     */
    public VoucherReallocationPaymentContentFragment createContentFragment() {
        // Reuses a child fragment already in the container, for example one restored by the child
        // fragment manager, so a second copy is not added when the view is created again.
        VoucherReallocationPaymentContentFragment fragment = (VoucherReallocationPaymentContentFragment) getChildFragmentManager().findFragmentById(R.id
                .fragment_reallocation_container);
        if (fragment == null) {
            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            fragment = VoucherReallocationPaymentContentFragment.newInstance();
            transaction.add(R.id.fragment_reallocation_container, fragment);
            // commit() is asynchronous, so the returned fragment may not be attached yet when this
            // method returns.
            transaction.commit();
        }
        return fragment;
    }

    /**
     * Called by the content fragment with the new split. It requires voucher state in the session:
     * the amounts are written into that object and stored back, and OK is enabled so the user can
     * continue to confirmation.
     */
    @Override
    public void onAmountsChanged(double electricityAmount, double gasAmount) {
        // Save the new re-allocation details to state.
        VoucherPaymentDetails paymentDetails = loadVoucherData();
        paymentDetails.setElectricityAmount(electricityAmount);
        paymentDetails.setGasAmount(gasAmount);
        saveVoucherData(paymentDetails);

        // Enable the OK button
        if (!mOkButton.isEnabled()) {
            mOkButton.setEnabled(true);
        }


        Tracker.EventBuilder builder = analyticsTracker.newEvent(Tracker.EventType.TOP_UP);
        builder.setActionType(Tracker.ActionType.VOUCHER_SPLIT);
        builder.setLabel(Tracker.Label.TOGGLE_INTERACTION);
        builder.send();
    }

    /**
     * A fuel change disables OK, so the user must set amounts again through onAmountsChanged
     * before continuing.
     */
    @Override
    public void onFuelChanged() {
        // Disable the OK button.
        if (mOkButton.isEnabled()) {
            mOkButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView and setupViews use the injected fields.
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reallocation_payment, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    /**
     * Stops monitoring the balance while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing the timer and removing the queued delayed poll stops refreshing in the
        // background; onResume starts a fresh cycle.
        balancePoller.pause();
        mTextView.removeCallbacks(pendingRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume begins a new request cycle, including the first display after onCreateView.
        startPaymentPolling();
    }

    private void trackTopUpEvent(Tracker.ActionType actionType, Tracker.Label label) {
        Tracker.EventBuilder builder = analyticsTracker.newEvent(Tracker.EventType.TOP_UP);
        builder.setActionType(actionType);
        builder.setLabel(label);
        builder.send();
    }


    /**
     * Polls the voucher summary again when run after a refresh delay.
     */
    private static class PollRunnable implements Runnable {
        /**
         * Held until the runnable runs or is removed from mTextView's message queue.
         */
        private final VoucherReallocationPaymentFragment fragment;
        private final String requestDatetime;

        private PollRunnable(VoucherReallocationPaymentFragment outer, String initialRequestDatetime) {
            fragment = outer;
            requestDatetime = initialRequestDatetime;
        }

        @Override
        public void run() {
            // Calls the fragment's private pollVoucherSummary, reachable from this nested class,
            // with the datetime captured when the runnable was created.
            fragment.pollVoucherSummary(requestDatetime);
        }
    }


}
