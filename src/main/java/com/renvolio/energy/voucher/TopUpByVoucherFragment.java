/*
 * Runs the top-up-by-voucher screen. It hosts a child VoucherContentFragment; when the child
 * reports a code through onVerify, it sends a verify request off the main thread and handles the
 * reply on it. A reply with no voucher error stores the built VoucherPaymentDetails in the session
 * and navigates to the reallocation destination. A reply with an error is shown in the child and
 * tracked by a label taken from the error text. Each step also moves the push notification
 * manager's balance state and sends analytics events.
 */
package com.renvolio.energy.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.DataSource;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.data.model.voucher.PaygVerifyVoucherRequest;
import com.renvolio.energy.data.model.voucher.PaygVerifyVoucherResponse;
import com.renvolio.energy.data.model.voucher.VerifyVoucherError;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.grppl.android.shell.CMBeon2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TopUpByVoucherFragment extends BaseFragment implements VoucherContentFragment.VerifyListener {

    public static final String CLASS_NAME = TopUpByVoucherFragment.class.getName();

    /**
     * Dependencies filled by the app component in onCreate, or by VoucherFragmentInjector; they
     * are package-private so that setter class in the same package can assign them.
     */
    AccountInfoHelper accountHelper;
    DataSource dataSource;
    PushNotificationManager pushNotificationManager;
    VoucherHelper voucherHelper;
    Tracker analytics;
    UserSession session;

    /**
     * Set in onCreateView and null before then, which is why the response handler checks it.
     */
    private VoucherContentFragment contentFragment;

    private void attachContentFragment() {
        contentFragment = findOrAddContentFragment();
    }

    public static final TopUpByVoucherFragment newInstance() {
        return new TopUpByVoucherFragment();

    }

    /**
     * Error path of the Rx call: hides the spinner first so it does not stay up, then lets the
     * base class handle known errors, falling back to a dialog with the throwable's message.
     */
    private void onVerifyFailure(Throwable error) {
        hideLoading();
        boolean handled = handleCommonError(error);
        if (!handled) {
            showErrorDialog(error.getMessage());
        }
    }

    /**
     * Runs on the main thread; the code and account come from verifyVoucher's lambda, so the
     * voucher state is built from the same values that were sent.
     */
    private void onVerifyResponse(PaygVerifyVoucherResponse response, String voucherCode, BillingAccount billingAccount) {
        // A null error object means success; any non-null error takes the failure branch, whatever
        // its message.
        if (response.getVerifyVoucherError() == null) {
            if (contentFragment != null) {
                contentFragment.clearVoucherInput();
            }

            // Passing null details makes buildVoucherState start from a fresh object; the reply
            // serves both as the balance response and as the source of the verified voucher.
            VoucherPaymentDetails details = voucherHelper.buildVoucherState(null, response, voucherCode, response.getVerifyVoucher(), billingAccount.getAccountReference());
            session.setVoucherState(details);
            activityCallbacks.navigateTo(NavigationDestination.VOUCHER_REALOCATION);

            trackOutcome(Tracker.Label.SUCCESS);
        } else {
            // Both the on-screen error and its tracking run only while the child fragment is set.
            if (contentFragment != null) {
                contentFragment.showError(response.getVerifyVoucherError().getErrorMessage());
                handleVoucherError(response.getVerifyVoucherError());
            }
        }
        hideLoading();
    }

    /**
     * For a SUCCESS label, sends the balance event with SUCCESS first; then sends the voucher
     * check with the given label. handleVoucherError also ends here, after its failed call, and
     * only the voucher check is sent for it.
     */
    private void trackOutcome(Tracker.Label label) {
        if (label == Tracker.Label.SUCCESS) {
            pushNotificationManager.setSpaygBalanceCompleted();
            Tracker.EventBuilder eventBalance = TrackingFacade.accountBalanceTracker(analytics, accountHelper, session);
            eventBalance.setActionType(Tracker.ActionType.SUCCESS);
            eventBalance.send();
        }

        Tracker.EventBuilder eventBuilder = analytics.newEvent(Tracker.EventType.TOP_UP);
        eventBuilder.setActionType(Tracker.ActionType.VOUCHER_CHECK);
        eventBuilder.setLabel(label);
        eventBuilder.send();
    }

    /**
     * Matching is case-sensitive and "refunded" is tested first, so a message containing both
     * words, such as "used then refunded", gives REFUNDED; a message with neither gives FAILED.
     */
    private void handleVoucherError(VerifyVoucherError verifyVoucherError) {
        pushNotificationManager.setSpaygBalanceFailed();

        Tracker.EventBuilder eventBalance = TrackingFacade.accountBalanceTracker(analytics, accountHelper, session);
        eventBalance.setActionType(Tracker.ActionType.FAILURE);
        eventBalance.send();

        String errorMessage = verifyVoucherError.getErrorMessage();

        Tracker.Label label;

        if (errorMessage.contains("refunded")) {
            label = Tracker.Label.REFUNDED;
        } else if (errorMessage.contains("used")) {
            label = Tracker.Label.USED;
        } else {
            label = Tracker.Label.FAILED;
        }

        trackOutcome(label);
    }


    /**
     * The request runs on the io scheduler and its result arrives on the main thread, so both
     * handlers can touch views; the subscription is kept in BaseFragment's disposables.
     */
    private void verifyVoucher(final String voucherCode) {

        showLoading();

        pushNotificationManager.setSpaygBalanceRequested();

        Tracker.EventBuilder eventBalance = TrackingFacade.accountBalanceTracker(analytics, accountHelper, session);
        eventBalance.setActionType(Tracker.ActionType.REQUEST);
        eventBalance.send();

        // Read once and kept final, so the same account feeds both the request and the success
        // handler even if the session's current account changes while the call is pending.
        final BillingAccount billingAccount = session.getCurrentBillingAccount();

        PaygVerifyVoucherRequest paygVerifyVoucherRequest = new PaygVerifyVoucherRequest(session.getCustomerRef(), session.getAccountNumber())
                .setAccountReference(billingAccount.getAccountReference())
                .setIceCustomerId(session.getUserDetails().getCustomerId())
                .setElectricityBaseId(accountHelper.getElectricityBaseId(billingAccount))
                .setGasBaseId(accountHelper.getGasBaseId(billingAccount))
                .setVoucherCode(voucherCode);
        disposables.add(dataSource.paygVerifyVoucher(paygVerifyVoucherRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onVerifyResponse(response, voucherCode, billingAccount),
                        this::onVerifyFailure));

    }

    /**
     * Looks the child up by container id first, so after the child manager restores its fragments,
     * for example on recreation, the existing instance is reused instead of a duplicate being
     * added.
     */
    public VoucherContentFragment findOrAddContentFragment() {

        VoucherContentFragment contentFragment =
                (VoucherContentFragment) getChildFragmentManager().findFragmentById(R.id.fragment_voucher_container);

        if (contentFragment == null) {
            // Create the fragment
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            contentFragment = VoucherContentFragment.newInstance();
            fragmentTransaction.add(R.id.fragment_voucher_container,
                    contentFragment);
            // commit schedules the add instead of running it at once, so the returned instance is
            // valid but its view does not exist yet.
            fragmentTransaction.commit();
        }
        return contentFragment;
    }

    @Override
    public void onVerify(String voucherCode) {
        verifyVoucher(voucherCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView or any verify call reads the fields.
        getApp().getAppComponent().inject(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher, container, false);
        attachContentFragment();
        return view;
    }

    @Override
    public void onPause() {
        // Hides any spinner left by a pending verify before the fragment pauses.
        hideLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        activityCallbacks.showTitle(getString(R.string.navigation_top_up_by_voucher));
        activityCallbacks.launchAction(NavigationDestination.TOP_UP_BY_VOUCHER);
    }
}
