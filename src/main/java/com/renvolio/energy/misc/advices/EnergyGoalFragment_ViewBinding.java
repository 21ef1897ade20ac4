/*
 * Finds the goal page's views in the given root view and assigns them to six fields of
 * EnergyGoalFragment, which must be visible within this package.
 */
package com.renvolio.energy.misc.advices;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class EnergyGoalFragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
    }

    public EnergyGoalFragment_ViewBinding(EnergyGoalFragment target, View source) {

        target.mFirstPage = Utils.findRequiredViewAsType(source, R.id.customEnergyGoal_firstPage, "field 'mFirstPage'", LinearLayout.class);
        // Looked up without a type check, so mSecondPage is held as a plain View; the other
        // lookups also check the class and throw on a mismatch or a missing id.
        target.mSecondPage = Utils.findRequiredView(source, R.id.customEnergyGoal_secondPage, "field 'mSecondPage'");
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.customEnergyGoal_title, "field 'mTitleTextView'", TextView.class);
        target.mMoneyTextView = Utils.findRequiredViewAsType(source, R.id.customEnergyGoal_money, "field 'mMoneyTextView'", TextView.class);
        target.mImageImageView = Utils.findRequiredViewAsType(source, R.id.customEnergyGoal_image, "field 'mImageImageView'", ImageView.class);
        target.mGoalsContainer = Utils.findRequiredViewAsType(source, R.id.customEnergyGoal_container, "field 'mGoalsContainer'", LinearLayout.class);

    }

}
