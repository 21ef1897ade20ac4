/*
 * Connects a MeterReadChildFragment to its inflated layout. The constructor looks up each required
 * view by id and stores it in the fragment's field. It also attaches click listeners that forward
 * taps on the help text and the continue button to the fragment's own methods. Every id must be
 * present in source with the expected type, because each required lookup fails with the quoted
 * field description otherwise.
 */
package com.renvolio.energy.meter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class MeterReadChildFragment_ViewBinding implements Unbinder {

    public MeterReadChildFragment_ViewBinding(final MeterReadChildFragment target, View source) {
        target.mElectContainer = Utils.findRequiredViewAsType(source, R.id.meter_read_elect_container, "field 'mElectContainer'", LinearLayout.class);
        target.mGasContainer = Utils.findRequiredViewAsType(source, R.id.meter_read_gas_container, "field 'mGasContainer'", LinearLayout.class);
        // One lookup serves both the mHelpText field and the showMeterReadHelp click method, since
        // the same view is cast and given the listener.
        View view = Utils.findRequiredView(source, R.id.meter_read_help_text, "field 'mHelpText' and method 'showMeterReadHelp'");
        target.mHelpText = Utils.castView(view, R.id.meter_read_help_text, "field 'mHelpText'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showMeterReadHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_meter_read_continue_button, "field 'mContinueButton' and method 'submitReadings'");
        target.mContinueButton = Utils.castView(view, R.id.fragment_meter_read_continue_button, "field 'mContinueButton'", AppCompatButton.class);
        // A debounced listener keeps a fast double tap from calling submitReadings twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.submitReadings();
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_scroll, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
    }
}
