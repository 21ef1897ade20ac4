/*
 * Builds the meter reading form for the current billing account. It creates a MeterView for each
 * meter of the gas and/or electricity product chosen by the AccountType argument, validates the
 * entries, and on continue hands the collected readings to a MeterReadSummaryFragment. The
 * arguments set by newInstance drive setupForAccountType during onCreateView, so the type and the
 * meter views exist only once the view is created. A back handler, registered while the fragment
 * is resumed and visible, holds back navigation while meters are incomplete and shows a leave
 * dialog whose answer onDialogResult applies.
 */
package com.renvolio.energy.meter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.common.AlertDialogFragment;
import com.renvolio.energy.common.CommonDialogFragment;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.model.userdetails.Meter;
import com.renvolio.energy.data.model.userdetails.MeteredProduct;
import com.renvolio.energy.data.model.userdetails.Register;
import com.renvolio.energy.meter.widget.MeterView;
import com.renvolio.energy.meter.widget.RegisterView;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.util.AppUtils;
import com.grppl.android.shell.CMBeon2.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeterReadChildFragment extends MeterReadFormFragment implements RegisterView.Callback, CommonDialogFragment.ConfirmListener {

    /**
     * Chooses which containers are shown and which products are checked and submitted; TYPE_DUAL
     * covers both gas and electricity.
     */
    public enum AccountType {
        TYPE_DUAL,
        TYPE_ELECTRICITY,
        TYPE_GAS
    }

    /**
     * Key under which newInstance stores the AccountType as a Serializable.
     */
    private static final String ARG_ACCOUNT_TYPE = "arg_account_type";

    /**
     * These three are filled by the app component injection in onCreate and must not be used
     * before it.
     */
    UserSession session;
    AccountInfoHelper productRepository;
    Tracker analytics;

    @BindView(R.id.meter_read_fragment_child_scrollView)
    ScrollView mScrollView;
    @BindView(R.id.fragment_meter_read_child_help)
    TextView mHelpText;
    @BindView(R.id.fragment_meter_read_child_gas_meter)
    LinearLayout mGasContainer;
    @BindView(R.id.fragment_meter_read_child_electricity_meter)
    LinearLayout mElectContainer;
    @BindView(R.id.fragment_meter_read_child_continue)
    AppCompatButton mContinueButton;

    /**
     * Read from the arguments in setupForAccountType; it stays null until onCreateView runs, which
     * hasUnsavedChanges checks for.
     */
    private AccountType accountType;
    /**
     * Destination the user tried to reach when the leave dialog opened; onDialogResult acts on it
     * and then resets it to null whatever the answer.
     */
    private NavigationDestination pendingNavigation;

    /**
     * Returning true consumes the navigation, so the stored destination is followed only if the
     * user confirms in the dialog; returning false lets navigation go ahead.
     */
    private final ActivityCallbacks.ActionHandler backHandler = destination -> {
        if (hasUnsavedChanges()) {
            showLeaveDialog(destination);
            return true;
        }

        return false;
    };

    /**
     * Clears the inputs of each MeterView in the container and skips any other child views.
     */
    private void resetMeterViews(LinearLayout metersContainer) {
        for (int i = 0; i < metersContainer.getChildCount(); i++) {
            View child = metersContainer.getChildAt(i);
            if (child instanceof MeterView) {
                ((MeterView) child).clearInputs();
            }
        }
    }

    private Map<Meter, Map<Register, String>> getElectricityReadings() {
        return collectReadings(mElectContainer);
    }

    private Map<Meter, Map<Register, String>> getGasReadings() {
        return collectReadings(mGasContainer);
    }

    /**
     * Walks the container in child order and maps each MeterView's meter to its new register
     * values. The LinkedHashMap keeps that order, so with two meters the summary receives them
     * first to last. A Meter equal to an earlier one overwrites that entry, and an empty container
     * yields an empty map.
     */
    private Map<Meter, Map<Register, String>> collectReadings(LinearLayout container) {
        Map<Meter, Map<Register, String>> results = new LinkedHashMap<>();

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof MeterView) {
                MeterView formView = (MeterView) child;
                results.put(formView.getMeter(), formView.getNewRegisters());
            }
        }

        return results;
    }

    private void setupForAccountType() {
        // The type comes only from the arguments, so the fragment must be created through
        // newInstance.
        accountType = (AccountType) getArguments().get(ARG_ACCOUNT_TYPE);
        setupHelpText();
        switch (accountType) {
            case TYPE_DUAL:
                showDualMeters();
                break;
            case TYPE_ELECTRICITY:
                showElectricityMeters();
                break;
            case TYPE_GAS:
                showGasMeters();
                break;
        }
    }

    private boolean hasIncompleteElectricity() {
        return hasIncompleteMeter(mElectContainer);
    }

    private boolean hasIncompleteGas() {
        return hasIncompleteMeter(mGasContainer);
    }

    /**
     * Returns true at the first MeterView whose hasWrongNumbers() is false. It returns false when
     * every MeterView reports true or when there are none. hasUnsavedChanges uses the result.
     */
    private boolean hasIncompleteMeter(LinearLayout meters) {
        for (int i = 0; i < meters.getChildCount(); i++) {
            View child = meters.getChildAt(i);
            if (child instanceof MeterView) {
                boolean meterUnedited = !((MeterView) child).hasWrongNumbers();
                if (meterUnedited) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Every MeterView must report isAllValid(). A container with no MeterViews counts as valid,
     * for example one left empty because its product or meter list was null.
     */
    private boolean allMetersValid(LinearLayout meters) {
        for (int i = 0; i < meters.getChildCount(); i++) {
            View child = meters.getChildAt(i);
            if (child instanceof MeterView) {
                boolean valid = ((MeterView) child).isAllValid();
                if (!valid) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean isDualFuel() {
        return productRepository.isDualFuel(session.getCurrentBillingAccount());
    }

    private boolean electricityValid() {
        return allMetersValid(mElectContainer);
    }

    private boolean gasValid() {
        return allMetersValid(mGasContainer);
    }

    /**
     * Permission to read comes from the products, not from the form: dual needs both gas and
     * electricity allowed, and a single fuel needs only its own. Both products are looked up on
     * every call, whatever the type.
     */
    private boolean canSubmitReadings() {
        MeteredProduct gasProduct = productRepository.getGasProduct(session.getCurrentBillingAccount());
        MeteredProduct electricityProduct = productRepository.getElectricityProduct(session.getCurrentBillingAccount());
        switch (accountType) {
            case TYPE_DUAL:
                return gasProduct.isMeterReadAllowed() && electricityProduct.isMeterReadAllowed();
            case TYPE_ELECTRICITY:
                return electricityProduct.isMeterReadAllowed();
            case TYPE_GAS:
                return gasProduct.isMeterReadAllowed();
            default:
                return false;
        }
    }

    private void styleHelpText(TextView helpText) {
        AppUtils.underlineText(helpText);
    }

    public static MeterReadChildFragment newInstance(AccountType accountType) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_ACCOUNT_TYPE, accountType);
        MeterReadChildFragment fragment = new MeterReadChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupHelpText() {
        styleHelpText(mHelpText);
    }

    /**
     * Both containers are made visible, and gas meters are added before electricity meters.
     */
    private void showDualMeters() {
        mGasContainer.setVisibility(View.VISIBLE);
        mElectContainer.setVisibility(View.VISIBLE);
        addGasMeters(productRepository.getGasProduct(session.getCurrentBillingAccount()));
        addElectricityMeters(productRepository.getElectricityProduct(session.getCurrentBillingAccount()));
    }

    private void showElectricityMeters() {
        // The toggle analytics event is sent only for accounts that are not dual fuel. The gas
        // container is then hidden and only electricity meters are built.
        if (!isDualFuel()) {
            Tracker.EventBuilder event = analytics.newEvent(Tracker.EventType.GENERIC_CLICK);
            event.setActionType(Tracker.ActionType.TOGGLE);
            event.setLabel(Tracker.Label.ELECTRICITY);
            event.send();
        }
        mGasContainer.setVisibility(View.GONE);
        addElectricityMeters(productRepository.getElectricityProduct(session.getCurrentBillingAccount()));
    }

    private void addElectricityMeters(MeteredProduct electricityProduct) {
        addMetersToLayout(electricityProduct, mElectContainer);
    }

    private void showGasMeters() {
        // Mirrors the electricity case: the event is sent with the GAS label, the electricity
        // container is hidden and only gas meters are built.
        if (!isDualFuel()) {
            Tracker.EventBuilder event = analytics.newEvent(Tracker.EventType.GENERIC_CLICK);
            event.setActionType(Tracker.ActionType.TOGGLE);
            event.setLabel(Tracker.Label.GAS);
            event.send();
        }
        mElectContainer.setVisibility(View.GONE);
        addGasMeters(productRepository.getGasProduct(session.getCurrentBillingAccount()));
    }

    private void addGasMeters(MeteredProduct gasProduct) {
        addMetersToLayout(gasProduct, mGasContainer);
    }

    /**
     * A missing product or meter list leaves the container empty. Each meter gets its own
     * MeterView, bound with its list index and reporting register events to this fragment.
     * Electricity views get an id offset of 2000 and gas views 0, so in dual mode the first gas
     * meter and the first electricity meter, both at index 0, still get different offsets.
     */
    private void addMetersToLayout(MeteredProduct product, LinearLayout layout) {
        if (product == null || product.getMeters() == null) {
            return;
        }

        for (int i = 0; i < product.getMeters().size(); i++) {
            Meter meter = product.getMeters().get(i);

            MeterView meterView = new MeterView(getContext());
            meterView.setRegisterListener(this);
            meterView.setIdOffset(product.isElectricity() ? 2000 : 0);
            meterView.bind(meter, i);
            layout.addView(meterView);
        }
    }

    /**
     * The destination is stored before the dialog opens so onDialogResult can act on it once the
     * user answers.
     */
    private void showLeaveDialog(NavigationDestination destination) {
        pendingNavigation = destination;

        String message = getString(R.string.meter_read_leaving_screen);
        String continueText = getString(R.string.enter_meter_reading_continue);
        String cancelText = getString(R.string.enter_meter_reading_cancel);

        CommonDialogFragment.newInstance(message, continueText, cancelText, false)
                .show(getChildFragmentManager(), "CommonDialogFragment");
        // Runs after the dialog is shown, whichever destination triggered it.
        onIncompleteClicked();
    }

    private void showNotAllowedDialog() {
        String message = getString(R.string.single_meter_read_not_allowed);
        // Only dual-fuel accounts get a per-fuel message; all others keep the generic
        // not-allowed text.
        if (productRepository.isDualFuel(session.getCurrentBillingAccount())) {
            MeteredProduct gasProduct = productRepository.getGasProduct(session.getCurrentBillingAccount());
            MeteredProduct electricityProduct = productRepository.getElectricityProduct(session.getCurrentBillingAccount());
            // The dual-fuel message names the blocked fuel first: gas blocked alone gives the dual
            // text with gas then electricity, otherwise electricity comes first. When both fuels
            // are blocked, the generic text is kept.
            boolean disallowGasReads = !gasProduct.isMeterReadAllowed();
            boolean disallowElectricityReads = !electricityProduct.isMeterReadAllowed();

            if (disallowGasReads && disallowElectricityReads) {
                message = getString(R.string.single_meter_read_not_allowed);
            } else if (disallowGasReads) {
                message = getString(R.string.dual_meter_read_not_allowed,
                        getString(R.string.meter_read_confirmation_gas),
                        getString(R.string.meter_read_confirmation_electricity));
            } else {
                message = getString(R.string.dual_meter_read_not_allowed,
                        getString(R.string.meter_read_confirmation_electricity),
                        getString(R.string.meter_read_confirmation_gas));
            }
        }

        // Shown through the fragment manager that holds this fragment, not the child manager used
        // by the leave dialog.
        AlertDialogFragment.newInstance(message).show(getFragmentManager(), AlertDialogFragment.FRAGMENT_TAG);
    }

    /**
     * Sends one METER_READ continue event labelled with the form type; submitReadings calls it on
     * both the success path and the not-allowed path.
     */
    private void trackSubmit(Tracker.Label formType) {
        Tracker.EventBuilder event = analytics.newEvent(Tracker.EventType.METER_READ);
        event.setActionType(Tracker.ActionType.CONTINUE_TO_SUBMIT);
        event.setLabel(formType);
        event.send();
    }

    @Override
    public void onInfoChanged(boolean shown, LinearLayout container) {
        // The parent fragment is told first when it implements the register callback; the scroll
        // view is then moved to the changed container either way.
        if (getParentFragment() instanceof RegisterView.Callback) {
            ((RegisterView.Callback) getParentFragment()).onInfoChanged(shown, container);
        }
        scrollToViewDelayed(mScrollView, container);
    }

    @Override
    public void onErrorChanged(boolean hasError) {
        // no-op
    }

    @Override
    public void onEditingFinished() {
        onSerialNumberHelpClicked();
    }

    /**
     * Clears both containers regardless of account type, including a hidden one.
     */
    public void resetAllMeterViews() {
        resetMeterViews(mElectContainer);
        resetMeterViews(mGasContainer);
    }

    @Override
    public void onDialogResult(CommonDialogFragment.DialogAction which, int id) {
        // NEGATIVE keeps the user on the form, answering a pending MENU_OPEN with MENU_CLOSE.
        // POSITIVE follows the stored destination and hides loading. Any other action only clears
        // the pending destination.
        switch (which) {
            case NEGATIVE:
                if (pendingNavigation == NavigationDestination.MENU_OPEN) {
                    activityCallbacks.navigateTo(NavigationDestination.MENU_CLOSE);
                }
                onCancelClicked();
                break;
            case POSITIVE:
                activityCallbacks.navigateTo(pendingNavigation);
                activityCallbacks.hideLoading();
                onContinueClicked();
                break;
        }

        pendingNavigation = null;
    }

    public boolean canContinue() {
        // Dual needs both containers valid. For example, valid electricity with invalid gas
        // returns false.
        switch (accountType) {
            case TYPE_DUAL:
                return electricityValid() && gasValid();
            case TYPE_ELECTRICITY:
                return electricityValid();
            case TYPE_GAS:
                return gasValid();
            default:
                return false;
        }
    }

    protected boolean hasUnsavedChanges() {
        // A null type means the form has not been set up yet, so nothing counts as unsaved.
        if (accountType == null) {
            return false;
        }

        switch (accountType) {
            case TYPE_DUAL:
                return hasIncompleteElectricity() || hasIncompleteGas();
            case TYPE_ELECTRICITY:
                return hasIncompleteElectricity();
            case TYPE_GAS:
                return hasIncompleteGas();
        }

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meter_read_child, container, false);
        ButterKnife.bind(this, view);
        setupForAccountType();
        return view;
    }

    @Override
    public void onPause() {
        // The back handler is removed before the base pause, so it stops intercepting navigation
        // while this fragment is not resumed.
        activityCallbacks.removeActionHandler(backHandler);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing and the home-button state are set on every resume, even when the fragment is
        // not visible.
        activityCallbacks.setRefreshing(true);
        activityCallbacks.setHomeButton(false, null);

        // The title and back handler are set only when the fragment is visible, so a hidden child
        // sets neither.
        if (isVisible()) {
            setToolbarTitle(R.string.meter_read_fragment_title);
            activityCallbacks.addActionHandler(backHandler);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // Continue is enabled only while focus is reported and canContinue passes. A dual form
        // with invalid gas keeps it disabled even with focus.
        mContinueButton.setEnabled(hasFocus && canContinue());
    }

    @OnClick(R.id.fragment_meter_read_child_help)
    protected void showMeterReadHelp() {
        // The help event and page view are recorded before the help screen opens in a
        // SingleActivity.
        Tracker.EventBuilder event = analytics.newEvent(Tracker.EventType.METER_READ);
        event.setActionType(Tracker.ActionType.HOW_READ_MY_METER);
        event.setLabel(Tracker.Label.WEB_LINK);
        event.send();
        analytics.trackPage(Tracker.PageName.METER_READ_HELP);
        startActivity(SingleActivity.createIntent(getActivity(), NavigationDestination.METER_READ_HELP));
    }

    @OnClick(R.id.fragment_meter_read_child_continue)
    protected void submitReadings() {
        Fragment nextFragment = null;
        Tracker.Label formType = null;
        // When the products disallow reading, no summary is opened and the event is labelled
        // ERROR.
        if (!canSubmitReadings()) {
            showNotAllowedDialog();
            formType = Tracker.Label.ERROR;
        } else {

            // Dual passes both reading maps; a single type passes only its own fuel's map.
            switch (accountType) {
                case TYPE_DUAL:
                    nextFragment = MeterReadSummaryFragment.newInstance(accountType, getElectricityReadings(), getGasReadings());
                    formType = Tracker.Label.DUAL;
                    break;

                case TYPE_ELECTRICITY:
                    nextFragment = MeterReadSummaryFragment.newElectricityInstance(accountType, getElectricityReadings());
                    formType = Tracker.Label.ELECTRICITY;
                    break;

                case TYPE_GAS:
                    nextFragment = MeterReadSummaryFragment.newGasInstance(accountType, getGasReadings());
                    formType = Tracker.Label.GAS;
                    break;
            }

            // The summary is added over the form in the meter read container and put on the back
            // stack, so back returns to this form. A MeterReadDualFragment parent's fragment
            // manager runs the transaction; otherwise the activity's support manager does. Nothing
            // is committed when the activity is gone.
            if (nextFragment != null && getActivity() != null) {
                androidx.fragment.app.FragmentManager dashboardFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = (getParentFragment() instanceof MeterReadDualFragment)
                        ? getParentFragment().getFragmentManager().beginTransaction()
                        : dashboardFragmentManager.beginTransaction();

                transaction.add(R.id.fragment_parent_meter_read_container, nextFragment);
                transaction.addToBackStack(MeterReadSummaryFragment.TAG);
                transaction.commit();
            }
        }

        // Tracked on every path, with the ERROR label when reading is not allowed.
        trackSubmit(formType);
    }
}
