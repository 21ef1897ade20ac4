/*
 * Wires the four help-menu rows to HelpMenuFragment's handlers: the constructor finds each row by
 * id, throwing if the layout lacks it, and sets a listener that calls the matching method on the
 * captured target. DebouncingOnClickListener ignores further clicks until the main thread has
 * handled the current one, so a quick double tap opens one help page rather than stacking two.
 * target is final because the anonymous listeners capture it.
 */
package com.renvolio.energy.misc.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class HelpMenuFragment_ViewBinding implements Unbinder {
    public HelpMenuFragment_ViewBinding(final HelpMenuFragment target, View source) {
        Utils.findRequiredView(source, R.id.helpMenu_application, "method 'showApplicationHelp'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showApplicationHelp();
            }
        });
        Utils.findRequiredView(source, R.id.helpMenu_account, "method 'showAccountHelp'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showAccountHelp();
            }
        });
        Utils.findRequiredView(source, R.id.helpMenu_meter, "method 'showMeterReadingHelp'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showMeterReadingHelp();
            }
        });
        Utils.findRequiredView(source, R.id.helpMenu_biometric, "method 'showBiometricHelp'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showBiometricHelp();
            }
        });
    }

    @Override
    public void unbind() {
        // Click listeners are not released.
    }
}
