/*
 * Shows the voucher split stored in the session for a final check and redeems it on the server.
 * onCreateView inflates and binds the layout once, and populateSummary fills in the electricity,
 * gas and total amounts, shows or hides each fuel row and the disconnected notice, and wires the
 * two buttons. Redeem builds a save request from the session state and current billing account;
 * success moves to the thank-you screen and failure gets the common handling or an error dialog,
 * with progress hidden in both cases.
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
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.voucher.PaygSaveVoucherPaymentRequest;
import com.renvolio.energy.data.model.voucher.PaygSaveVoucherPaymentResponse;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VoucherTopUpConfirmationFragment extends BaseFragment {
    public static final String TAG = VoucherTopUpConfirmationFragment.class.getName();

    @Inject
    DataSource dataSource;

    @Inject
    UserSession session;

    @Inject
    AccountInfoHelper accountHelper;

    @Inject
    Tracker analyticsTracker;

    @BindView(R.id.voucher_confirmation_electricity_container)
    View mElectricityContainer;

    @BindView(R.id.voucher_confirmation_electricity)
    TextView mElectricityAmount;

    @BindView(R.id.voucher_confirmation_gas_container)
    View mGasContainer;

    @BindView(R.id.voucher_confirmation_gas)
    TextView mGasAmount;

    @BindView(R.id.voucher_confirmation_total)
    TextView mTotalAmount;

    @BindView(R.id.voucher_confirmation_disconnected_container)
    View mDisconnectedContainer;

    @BindView(R.id.top_up_confirm_payment_redeem)
    Button mRedeemButton;

    @BindView(R.id.top_up_confirm_payment_back)
    Button mBackButton;

    /**
     * Holds the inflated layout across onCreateView calls for this fragment instance.
     */
    private View rootView;


    public VoucherTopUpConfirmationFragment() {
        // Empty default constructor for fragment.
    }

    private void populateSummary() {
        // Requires voucher state in the session; every value shown below comes from this object as
        // it was when the view was first created.
        VoucherPaymentDetails paymentDetails = session.getVoucherState();

        if (paymentDetails.isElectricityEnabled()) {
            mElectricityContainer.setVisibility(View.VISIBLE);
            mElectricityAmount.setText(getString(R.string.top_up_confirm_electricity_amount, paymentDetails.getElectricityAmount()));
        } else {
            mElectricityContainer.setVisibility(View.GONE);
        }

        if (paymentDetails.isGasEnabled()) {
            mGasContainer.setVisibility(View.VISIBLE);
            mGasAmount.setText(getString(R.string.top_up_confirm_gas_amount, paymentDetails.getGasAmount()));
        } else {
            mGasContainer.setVisibility(View.GONE);
        }

        // The total is the stored value, not a sum of the two fuel amounts shown above.
        mTotalAmount.setText(getString(R.string.top_up_confirm_total_amount, paymentDetails.getTotalAmount()));

        // Set up listeners on the buttons.
        mBackButton.setOnClickListener(v -> {
            getActivity().onBackPressed();

            trackRedeemEvent(Tracker.ActionType.VOUCHER, Tracker.Label.GO_BACK);
        });
        // The redeem event is tracked as soon as the request starts, before its outcome is known.
        mRedeemButton.setOnClickListener(v -> {
            redeemVoucher();

            trackRedeemEvent(Tracker.ActionType.VOUCHER, Tracker.Label.REDEEM_TOP_UP);
        });

        // One of two page names is tracked, matching whether the disconnected notice is shown.
        if (paymentDetails.isDisconnected()) {
            mDisconnectedContainer.setVisibility(View.VISIBLE);
            analyticsTracker.trackPage(Tracker.PageName.VOUCHER_SUMMARY_DISCONNECTED);
        } else {
            mDisconnectedContainer.setVisibility(View.GONE);
            analyticsTracker.trackPage(Tracker.PageName.VOUCHER_SUMMARY);
        }
    }

    /**
     * Shows progress, then sends the voucher code and both fuel amounts from the session with the
     * current account's reference and base ids; the reply arrives on the main thread and the
     * subscription joins the inherited disposables.
     */
    private void redeemVoucher() {
        showProgress();
        final BillingAccount account = session.getCurrentBillingAccount();

        VoucherPaymentDetails paymentDetails = session.getVoucherState();
        PaygSaveVoucherPaymentRequest redeemRequest = new PaygSaveVoucherPaymentRequest(session.getCustomerRef(), //
                session.getAccountNumber()) //
                .setAccountReference(account.getAccountReference()) //
                .setElectricityBaseId(accountHelper.getElectricityBaseId(account)) //
                .setGasBaseId(accountHelper.getGasBaseId(account)) //
                .setElectricityAmount(paymentDetails.getElectricityAmount()) //
                .setGasAmount(paymentDetails.getGasAmount()) //
                .setVoucherCode(paymentDetails.getVoucherCode());

        // Save the voucher payment on the server.
        disposables.add(dataSource.paygSaveVoucherPayment(redeemRequest) //
                      .subscribeOn(io.reactivex.schedulers.Schedulers.io()) //
                      .observeOn(AndroidSchedulers.mainThread()) //
                      .subscribe(r -> handleRedeemSuccess(r), e -> handleRedeemError(e)));
    }

    /**
     * The response body is not read; any successful reply counts as redeemed.
     */
    private void handleRedeemSuccess(PaygSaveVoucherPaymentResponse redeemResponse) {
        hideProgress();
        activityCallbacks.navigateTo(NavigationDestination.VOUCHER_THANK_YOU);
    }

    private void handleRedeemError(Throwable error) {
        hideProgress();
        // Errors that handleCommonError does not claim are shown in a dialog with the throwable's
        // message.
        if (!handleCommonError(error)) {
            showErrorDialog(error.getMessage());
        }
    }

    public static VoucherTopUpConfirmationFragment newInstance() {
        return new VoucherTopUpConfirmationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onCreateView, which reads the session and tracker through
        // populateSummary.
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and populates; later calls return the same view, so
        // session changes made after that are not shown.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_top_up_confirm, container, false);
            ButterKnife.bind(this, rootView);
            populateSummary();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        // Hiding progress before super.onPause keeps the indicator off a paused screen; the
        // request itself is not cancelled here.
        hideProgress();
        super.onPause();
    }

    private void trackRedeemEvent(Tracker.ActionType actionType, Tracker.Label label) {
        Tracker.EventBuilder builder = analyticsTracker.newEvent(Tracker.EventType.TOP_UP);
        builder.setActionType(actionType);
        builder.setLabel(label);
        builder.send();
    }

}
