/*
 * Shows the pending credit transfer kept in the user session for a last check, then sends it to
 * the server. onCreate injects the collaborators, and the first onCreateView inflates and binds
 * the layout and calls populateViews. populateViews fills the amount and the two energy labels,
 * wires both buttons and records a page view. Confirm leads to submitTransfer, which maps the
 * source and destination energy types to base ids of the current billing account. It runs the
 * request on the IO scheduler and handles the result on the main thread, going on to the sent
 * screen or showing an error.
 */
package com.renvolio.energy.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.transfer.PaygTransferCreditRequest;
import com.renvolio.energy.data.model.transfer.PaygTransferCreditResponse;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TransferConfirmationFragment extends BaseFragment {

    // #####################################################################################
    // # ATTRIBUTES

    public static final String TAG = TransferConfirmationFragment.class.getName();

    /**
     * Collaborators filled by the app component in onCreate; populateViews uses them from the
     * first onCreateView on.
     */
    UserSession transferSession;
    DataSource dataSource;
    TransferAmountFormatter amountFormatter;
    Tracker tracker;
    AccountInfoHelper paygAccountHelper;

    /**
     * View fields are assigned by the generated binding when ButterKnife.bind runs in
     * onCreateView, so they are null before that.
     */
    @BindView(R.id.transfer_confirmation_amount)
    TextView amountTextView;
    @BindView(R.id.transfer_confirmation_from)
    TextView fromTextView;
    @BindView(R.id.transfer_confirmation_to)
    TextView toTextView;
    @BindView(R.id.transfer_confirmation_cancel)
    Button cancelButton;
    @BindView(R.id.transfer_confirmation_confirm)
    Button confirmButton;
    @BindView(R.id.transfer_confirmation_disconnected)
    View disconnectedView;

    /**
     * Cached root view; once set, later onCreateView calls return it without inflating, binding or
     * repopulating, so texts and listeners from the first pass stay.
     */
    private View rootView;

    // #####################################################################################
    // # METHODS

    // #####################################################################################
    // # Private Methods

    private String getEnergyLabel(EnergyType energyType) {
        // Any value other than ELECTRICITY, null included, gets the gas label.
        if (energyType == EnergyType.ELECTRICITY) {
            return getString(R.string.transfer_confirmation_electricity);
        } else {
            return getString(R.string.transfer_confirmation_gas);
        }
    }

    private void populateViews() {
        // Reads the TransferDetails that TransferFragment stored with setTransferState;
        // submitTransfer reads the session again at send time.
        final TransferDetails transferDetails = transferSession.getTransferState();
        amountTextView.setText(amountFormatter.formatAmount(transferDetails.getAmount()));
        fromTextView.setText(getEnergyLabel(transferDetails.getFrom()));
        toTextView.setText(getEnergyLabel(transferDetails.getTo()));

        // Chosen from the destination only: to ELECTRICITY gives GAS_ELECTRICITY, anything else
        // ELECTRICITY_GAS, and both buttons send this same label.
        final Tracker.Label label =
                (transferDetails.getTo() == EnergyType.ELECTRICITY) ?
                Tracker.Label.GAS_ELECTRICITY : Tracker.Label.ELECTRICITY_GAS;

        // Cancel leaves through the activity's back handling, not through activityCallbacks.
        cancelButton.setOnClickListener(view -> {
            trackEvent(Tracker.ActionType.CANCEL, label);
            getActivity().onBackPressed();
        });

        confirmButton.setOnClickListener(view -> {
            trackEvent(Tracker.ActionType.CONFIRM, label);
            submitTransfer();
        });

        // The disconnected flag only changes which page name is tracked here.
        if (transferDetails.isDisconnected()) {
            tracker.trackPage(Tracker.PageName.SUMMARY_DISCONNECTED);
        }
        else {
            tracker.trackPage(Tracker.PageName.TRANSFER_SUMMARY);
        }
    }

    // #####################################################################################
    // # Public Methods

    public static final TransferConfirmationFragment newInstance() {
        return new TransferConfirmationFragment();
    }

    // #####################################################################################
    // # Private Methods

    private void onError(Throwable throwable) {
        // Progress is hidden first; handleCommonError gets the first chance, and the raw throwable
        // message is shown in a dialog only when it declines.
        hideProgress();

        if (!handleCommonError(throwable)) {
            showErrorDialog(throwable.getMessage());
        }
    }

    private void onTransferSuccess(PaygTransferCreditResponse response) {
        // The response body is not read; success only hides progress and moves to the sent screen.
        hideProgress();
        activityCallbacks.navigateTo(NavigationDestination.TRANSFER_SENT);
    }

    private void submitTransfer() {
        // Progress stays up for the whole request and is hidden in onTransferSuccess, onError or
        // onPause.
        showProgress();

        final TransferDetails transferDetails = transferSession.getTransferState();
        final BillingAccount billingAccount = transferSession.getCurrentBillingAccount();
        final int electricityId = paygAccountHelper.getElectricityBaseId(billingAccount);
        final int gasId = paygAccountHelper.getGasBaseId(billingAccount);
        // Example: from GAS to ELECTRICITY sends gasId as source and electricityId as destination,
        // both taken from the current billing account.
        final int sourceBaseId =
                (transferDetails.getFrom() == EnergyType.ELECTRICITY) ? electricityId : gasId;
        final int destinationBaseId =
                (transferDetails.getTo() == EnergyType.ELECTRICITY) ? electricityId : gasId;

        final PaygTransferCreditRequest request =
                new PaygTransferCreditRequest(
                        transferSession.getCustomerRef(),
                        transferSession.getAccountNumber()).setAccountReference(
                        billingAccount.getAccountReference()).setSourceBaseId(
                        sourceBaseId).setDestinationBaseId(destinationBaseId).setAmount(
                        transferDetails.getAmount());

        // Kept in disposables; network work runs on the IO scheduler and both callbacks run on the
        // main thread, where views may be touched.
        disposables.add(dataSource.paygTransferCredit(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTransferSuccess, this::onError));
    }

    private void trackEvent(Tracker.ActionType actionType, Tracker.Label label) {
        final Tracker.EventBuilder eventBuilder = tracker.newEvent(Tracker.EventType.TRANSFER_MONEY);
        eventBuilder.setActionType(actionType);
        eventBuilder.setLabel(label);
        eventBuilder.send();
    }

    // #####################################################################################
    // # Android Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come here, before onCreateView, because populateViews reads the
        // injected session, formatter and tracker.
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_transfer_confirmation, container, false);
            ButterKnife.bind(this, rootView);
            populateViews();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Hides progress on pause whether or not a transfer request is still running.
        hideProgress();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the navigation drawer each time this screen resumes.
        activityCallbacks.setDrawerEnabled(true);
    }
}
