/*
 * Wires the menu fragment to its layout by storing the tip TextView and attaching click listeners
 * to the three rows, each calling the matching handler on the fragment.
 */
package com.renvolio.energy.misc.advices;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class EnergyAdviceMenuFragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
    }

    public EnergyAdviceMenuFragment_ViewBinding(final EnergyAdviceMenuFragment target, View source) {

        target.mTipOfTheDay = Utils.findRequiredViewAsType(source, R.id.fragment_tracker_menu_tip, "field 'mTipOfTheDay'", TextView.class);
        // One variable is reused for each row; every listener captures the final target rather
        // than the view.
        View view;
        view = Utils.findRequiredView(source, R.id.fragment_tracker_menu_tip_row, "method 'showTipOfTheDay'");
        // DebouncingOnClickListener ignores clicks on bound views until a re-enable step, posted
        // after the first click, has run, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTipOfTheDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tracker_menu_goals_row, "method 'showEnergyGoals'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEnergyGoals();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tracker_menu_efficient_row, "method 'showEnergyEfficient'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEnergyEfficient();
            }
        });
    }

}
