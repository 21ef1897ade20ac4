/*
 * Wires the six meter-help rows to HelpMeterFragment: for each id, the constructor looks the view
 * up in the inflated layout, throws if it is missing, and attaches a DebouncingOnClickListener
 * that calls the matching handler on the final target. Listeners are set in a different order from
 * the methods in the fragment, which has no effect since each touches only its own view.
 */
package com.renvolio.energy.misc.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class HelpMeterFragment_ViewBinding implements Unbinder {
    public HelpMeterFragment_ViewBinding(final HelpMeterFragment target, View source) {
        // The debounce drops a second tap that lands before the main thread has processed the
        // first, so one tap pushes one page.
        Utils.findRequiredView(source, R.id.helpMeterMenu_mechanical, "method 'showMechanicalMeter'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showMechanicalMeter();
            }
        });
        Utils.findRequiredView(source, R.id.helpMeterMenu_single, "method 'showSingleRegister'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showSingleRegister();
            }
        });
        // helpMeterMenu_more calls showDigitalMeter, whose name differs from its id; renaming
        // either side must keep this pair together.
        Utils.findRequiredView(source, R.id.helpMeterMenu_more, "method 'showDigitalMeter'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showDigitalMeter();
            }
        });
        Utils.findRequiredView(source, R.id.helpMeterMenu_electricity, "method 'showElectricityMeter'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showElectricityMeter();
            }
        });
        Utils.findRequiredView(source, R.id.helpMeterMenu_gas, "method 'showGasMeter'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showGasMeter();
            }
        });
        Utils.findRequiredView(source, R.id.helpMeterMenu_faq, "method 'showFAQ'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showFAQ();
            }
        });
    }

    @Override
    public void unbind() {
        // Click listeners are not released.
    }
}
