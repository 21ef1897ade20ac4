/*
 * Shows the thank-you screen after a meter reading is submitted. The submit response and the fuel
 * type arrive in the arguments bundle built by newInstance, and initViews reads them to fill the
 * balance, the payment button and a fuel-specific title. The secondary button either offers a
 * reading for the other fuel or returns to the dashboard, and its label and its click handler
 * apply the same rule, so the two must change together. Creating the fragment marks the meter read
 * result as successful and the user session as ready, and each button tap sends an analytics event
 * alongside its navigation.
 */
package com.renvolio.energy.meter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.Label;
import com.renvolio.energy.analytics.Tracker.NavigationElement;
import com.renvolio.energy.analytics.TrackingFacade;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.common.SessionManager;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.model.meter.SubmitMeterReadingResponse;
import com.renvolio.energy.meter.MeterReadChildFragment.AccountType;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.survey.SurveyTracker;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

import javax.inject.Inject;

public class MeterReadConfirmationFragment extends BaseFragment {
    @BindView(R.id.fragment_meter_read_confirmation_title)
    TextView mTitle;
    @BindView(R.id.fragment_meter_read_confirmation_payment)
    AppCompatButton mPaymentBtn;
    @BindView(R.id.fragment_meter_read_confirmation_more)
    TextView mMoreInfo;
    @BindView(R.id.fragment_meter_read_confirmation_balance)
    TextView mBalance;
    @BindView(R.id.fragment_meter_read_confirmation_balance_container)
    LinearLayout mBalanceContainer;
    @BindView(R.id.fragment_meter_read_confirmation_dashboard)
    AppCompatButton mDashboardBtn;

    @Inject
    UserSession sessionManager;
    @Inject
    AccountInfoHelper accountManager;
    @Inject
    PushNotificationManager notificationManager;
    @Inject
    SessionManager appConfig;
    @Inject
    Tracker analytics;

    /**
     * Read from the arguments in initViews and used again by secondaryAction to decide which fuel
     * to offer next.
     */
    private AccountType accountType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
        // Records a successful result; MeterReadErrorFragment records false on the same manager.
        notificationManager.setMeterReadResult(true);
        sessionManager.setReady(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meter_read_confirmation, container, false);
        ButterKnife.bind(this, view);

        initViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activityCallbacks.setDrawerEnabled(true);
        activityCallbacks.setHomeButton(false, null);
    }

    private void initViews() {
        SurveyTracker.INSTANCE.trackMeterReadSuccess();
        analytics.trackPage(Tracker.PageName.THANK_YOU);

        // The key must match the one written by newInstance; the stored value is an AccountType
        // enum.
        accountType = (AccountType) getArguments().get("arg_account_type");

        // Runs before the title setup because it sets the default button label, which the title
        // setup may then replace with the other-fuel offer.
        populateBalance();
        switch (accountType) {
            case TYPE_ELECTRICITY:
                setupElectricityTitle();
                break;
            case TYPE_GAS:
                setupGasTitle();
                break;
        }

        SurveyTracker.INSTANCE.initSurvey(getContext(), appConfig);
    }

    private String formatBalance(SubmitMeterReadingResponse response) {
        String balance = response.getBalance();
        // Adds the pound sign only when it is absent, so "12.50" becomes "£12.50" and "£12.50"
        // stays as it is.
        return !balance.contains("£") ? ("£" + balance) : balance;
    }

    private void populateBalance() {
        final Bundle arguments = getArguments();
        SubmitMeterReadingResponse submitResponse = (SubmitMeterReadingResponse) arguments.getSerializable("arg_response");

        // A missing response, a missing balance or an empty balance hides the whole balance row
        // rather than showing an empty amount.
        if (submitResponse == null || submitResponse.getBalance() == null || submitResponse.getBalance().isEmpty()) {
            mBalanceContainer.setVisibility(View.GONE);
        } else {
            mBalance.setText(formatBalance(submitResponse));
        }

        // The payment button stays only when the response asks for it, and in that case the raw
        // balance, without the added pound sign, is stored as the session notice.
        if (submitResponse == null || !submitResponse.shouldDisplayPaymentLink()) {
            mPaymentBtn.setVisibility(View.GONE);
        } else {
            sessionManager.setNotice(submitResponse.getBalance());
        }

        mDashboardBtn.setText(AppUtils.getBackOrDashboardLabel(getContext(), sessionManager.isMigrationStartedOrCreated()));
    }

    private void setupElectricityTitle() {
        mTitle.setText(getString(R.string.meter_read_confirmation_title_single, getString(R.string.meter_read_confirmation_electricity)));
        // Replaces the back or dashboard label with an offer to read gas, under the same condition
        // secondaryAction checks before opening the gas reading screen.
        if (!hasMixedAccounts() && isGasMeterReadAllowed()) {
            mDashboardBtn.setText(getString(R.string.meter_read_confirmation_new_reading,
                    getString(R.string.meter_read_confirmation_gas)));
        }
    }

    private void setupGasTitle() {
        mTitle.setText(getString(R.string.meter_read_confirmation_title_single, getString(R.string.meter_read_confirmation_gas)));
        if (!hasMixedAccounts() && isElectricityMeterReadAllowed()) {
            mDashboardBtn.setText(getString(R.string.meter_read_confirmation_new_reading,
                    getString(R.string.meter_read_confirmation_electricity)));
        }
    }

    /**
     * True when exactly one of the electricity and gas checks holds. An electricity-only account
     * gives true != false, so no other-fuel offer is made, while both fuels or neither gives
     * false.
     */
    private boolean hasMixedAccounts() {
        return isElectricityActive() != isGasActive();
    }

    private boolean isElectricityActive() {
        return accountManager.isElectricityAccount(sessionManager.getCurrentBillingAccount());
    }

    private boolean isGasActive() {
        return accountManager.isGasAccount(sessionManager.getCurrentBillingAccount());
    }

    private boolean isGasMeterReadAllowed() {
       return accountManager.getGasProduct(sessionManager.getCurrentBillingAccount()).isMeterReadAllowed();
    }

    private boolean isElectricityMeterReadAllowed() {
        return accountManager.getElectricityProduct(sessionManager.getCurrentBillingAccount()).isMeterReadAllowed();
    }

    /**
     * Looks up the fuel opposite to the one just read; any other account type gives false, which
     * sends the button back to the dashboard.
     */
    private boolean isOtherFuelMeterReadAllowed(AccountType accountType) {
        if (accountType.equals(AccountType.TYPE_GAS)) {
            return isElectricityMeterReadAllowed();
        } else if (accountType.equals(AccountType.TYPE_ELECTRICITY)) {
            return isGasMeterReadAllowed();
        } else {
            return false;
        }
    }

    @OnClick(R.id.fragment_meter_read_confirmation_dashboard)
    protected void secondaryAction() {
        // offer a reading for the other fuel, otherwise go back to the dashboard
        if (!hasMixedAccounts() && isOtherFuelMeterReadAllowed(accountType)) {
            // The default only matters for account types outside the two cases, which
            // isOtherFuelMeterReadAllowed already rejects.
            AccountType switchTo = AccountType.TYPE_ELECTRICITY;
            switch (accountType) {
                case TYPE_ELECTRICITY:
                    switchTo = AccountType.TYPE_GAS;
                    break;
                case TYPE_GAS:
                    switchTo = AccountType.TYPE_ELECTRICITY;
                    break;
            }

            // After a gas reading on an account with both fuels and electricity reads allowed,
            // switchTo is TYPE_ELECTRICITY and the dashboard container shows the electricity
            // reading screen.
            showMeterReadParent(switchTo);
        } else {
            showDashboard();
        }
    }

    private void showMeterReadParent(AccountType accountType) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replaces rather than adds, so the confirmation screen leaves the container; this
        // transaction is not put on the back stack.
        transaction.replace(R.id.activity_dashboard_container, MeterReadParentFragment.newInstance(accountType));
        transaction.commit();
    }

    @OnClick(R.id.fragment_meter_read_confirmation_payment)
    protected void makeAPayment() {
        activityCallbacks.navigateTo(NavigationDestination.MAKE_PAYMENT);

        EventBuilder builder = analytics.newEvent(EventType.METER_READ);
        builder.setActionType(ActionType.MAKE_A_PAYMENT);
        builder.send();
    }

    @OnClick(R.id.fragment_meter_read_confirmation_spayg)
    protected void moreInfo() {
        // SME accounts open the promotion in a separate activity, while other accounts navigate
        // within the current one.
        if (sessionManager.isCurrentSme()) {
            startActivity(SingleActivity.createIntent(getActivity(), NavigationDestination.SMART_METER_PROMO_SME));
        } else {
            activityCallbacks.navigateTo(NavigationDestination.SSO_SMART_METER_ONLINE);
        }

        EventBuilder builder = analytics.newEvent(EventType.METER_READ);
        builder.setActionType(ActionType.SMART_METER_BANNER);
        builder.setLabel(Label.WEB_LINK);
        builder.send();
    }

    private void showDashboard() {
        activityCallbacks.navigateTo(NavigationDestination.DASHBOARD);

        EventBuilder builder = analytics.newEvent(EventType.NAVIGATION_CLICK);
        // The tracked action depends on whether the current account is migrating.
        builder.setActionType(TrackingFacade.resolveBackTarget(sessionManager.isCurrentAccountMigrating()));
        builder.setNavigationElement(NavigationElement.CTA);
        builder.send();
    }

    /**
     * Both values are stored as Serializable under the keys read back in initViews and
     * populateBalance. A null response hides the balance and the payment button.
     */
    public static MeterReadConfirmationFragment newInstance(SubmitMeterReadingResponse response, AccountType accountType) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("arg_response", response);
        arguments.putSerializable("arg_account_type", accountType);
        MeterReadConfirmationFragment fragment = new MeterReadConfirmationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
