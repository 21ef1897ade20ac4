package com.renvolio.energy.voucher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvolio.energy.balance.widget.CustomEnergyBalance;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.UserSession;
import com.renvolio.energy.data.model.userdetails.BillingAccount;
import com.renvolio.energy.misc.AccountInfoHelper;
import com.renvolio.energy.voucher.widget.CustomReallocationPaymentSliderView;
import com.renvolio.energy.voucher.widget.CustomReallocationPaymentView;
import com.grppl.android.shell.CMBeon2.R;

/**
 * Shows the fuel balances and the split of the voucher between electricity and gas, inside
 * VoucherReallocationPaymentFragment. The parent fragment must implement ReallocationListener.
 */
public class VoucherReallocationPaymentContentFragment extends BaseFragment
        implements CustomReallocationPaymentSliderView.OnFuelChangeListener {

    /**
     * Hears the split: each valid pair of amounts, and an entry out of the voucher's range.
     */
    public interface ReallocationListener {
        void onAmountsChanged(double electricityAmount, double gasAmount);

        void onFuelChanged();
    }

    /**
     * Filled by VoucherReallocationContentInjector from the inject call in onCreate.
     */
    AccountInfoHelper accountChecks;
    UserSession accountProvider;
    VoucherHelper voucherLogic;

    private CustomEnergyBalance electricityBalance;
    private CustomEnergyBalance gasBalance;
    private CustomReallocationPaymentView splitView;

    public static VoucherReallocationPaymentContentFragment newInstance() {
        return new VoucherReallocationPaymentContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reallocation_payment_content, container, false);
        electricityBalance = view.findViewById(R.id.reallocation_content_electricity);
        gasBalance = view.findViewById(R.id.reallocation_content_gas);
        splitView = view.findViewById(R.id.reallocation_content_split);
        // The account's fuels show their balances loading until the parent has the voucher state.
        BillingAccount account = accountProvider.getCurrentBillingAccount();
        electricityBalance.setVisibility(accountChecks.isElectricityAccount(account) ? View.VISIBLE : View.GONE);
        gasBalance.setVisibility(accountChecks.isGasAccount(account) ? View.VISIBLE : View.GONE);
        splitView.setVisibility(View.GONE);
        splitView.setOnChangeFuelListener(this);
        return view;
    }

    /**
     * Shows the balances and the voucher split of the details; null means they could not be had.
     * The split starts at the server's recommended electricity share, or half the voucher.
     */
    public void updateBalances(VoucherPaymentDetails details) {
        showBalances(details);
        if (details == null || details.getTotalAmount() == null) {
            return;
        }
        double total = details.getTotalAmount();
        Double recommended = details.getBalance();
        double gas = voucherLogic.calculateRemainder(recommended != null ? total - recommended : null, total);
        splitView.setVisibility(View.VISIBLE);
        if (details.isElectricityEnabled() && details.isGasEnabled()) {
            splitView.setMode(CustomReallocationPaymentView.ReallocationMode.MODE_REALLOCATION_DUAL);
            splitView.setMax(total);
            splitView.setFuel(voucherLogic.roundToPence(total - gas));
        } else {
            splitView.setMode(details.isGasEnabled()
                    ? CustomReallocationPaymentView.ReallocationMode.MODE_REALLOCATION_SINGLE_GAS
                    : CustomReallocationPaymentView.ReallocationMode.MODE_REALLOCATION_SINGLE_ELECTRICITY);
            splitView.setMax(total);
            splitView.setFuel(total);
        }
    }

    /**
     * Shows again the balances held in the session's voucher state, leaving the split as it is.
     */
    public void refreshBalances() {
        showBalances(accountProvider.getVoucherState());
    }

    private void showBalances(VoucherPaymentDetails details) {
        if (details == null) {
            electricityBalance.hideLoading();
            electricityBalance.showError();
            gasBalance.hideLoading();
            gasBalance.showError();
            return;
        }
        electricityBalance.setVisibility(details.isElectricityEnabled() ? View.VISIBLE : View.GONE);
        electricityBalance.showBalanceWithForecast(details.getElectricityMpan(), details.getGasMprn(),
                details.getElectricityReference(), null);
        gasBalance.setVisibility(details.isGasEnabled() ? View.VISIBLE : View.GONE);
        gasBalance.showBalanceWithForecast(details.getGasReference(), details.getGasNote(),
                details.getMeterSerial(), null);
    }

    @Override
    public void onValuesChanged(double leftValue, double rightValue) {
        ((ReallocationListener) getParentFragment()).onAmountsChanged(leftValue, rightValue);
    }

    @Override
    public void onOutOfBound() {
        ((ReallocationListener) getParentFragment()).onFuelChanged();
    }
}
