/*
 * Binds the views of a MeterReadConfirmationFragment from its inflated layout and routes clicks to
 * the fragment's click methods: payment to makeAPayment, the dashboard button to secondaryAction
 * and the smart-meter view to moreInfo. Each lookup is required, so a layout missing any id fails
 * with the quoted description instead of leaving a field null.
 */
package com.renvolio.energy.meter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class MeterReadConfirmationFragment_ViewBinding implements Unbinder {

    public MeterReadConfirmationFragment_ViewBinding(final MeterReadConfirmationFragment target, View source) {
        target.mBalance = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_confirmation_balance, "field 'mBalance'", TextView.class);
        target.mBalanceContainer = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_confirmation_balance_container, "field 'mBalanceContainer'", LinearLayout.class);
        target.mMoreInfo = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_confirmation_more, "field 'mMoreInfo'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_confirmation_title, "field 'mTitle'", TextView.class);
        // The payment view is fetched once, cast into mPaymentBtn and given its listener, so
        // hiding the button in populateBalance also removes its click target.
        View view = Utils.findRequiredView(source, R.id.fragment_meter_read_confirmation_payment, "field 'mPaymentBtn' and method 'makeAPayment'");
        target.mPaymentBtn = Utils.castView(view, R.id.fragment_meter_read_confirmation_payment, "field 'mPaymentBtn'", AppCompatButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.makeAPayment();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_meter_read_confirmation_dashboard, "field 'mDashboardBtn' and method 'secondaryAction'");
        target.mDashboardBtn = Utils.castView(view, R.id.fragment_meter_read_confirmation_dashboard, "field 'mDashboardBtn'", AppCompatButton.class);
        // Debounced, so a fast double tap cannot open two reading screens or navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.secondaryAction();
            }
        });
        // This view has a click method but no field, so it is only looked up, never cast or
        // stored.
        view = Utils.findRequiredView(source, R.id.fragment_meter_read_confirmation_spayg, "method 'moreInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.moreInfo();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
