/*
 * Looks up the pager and the page label in the given root view and stores them in the fragment's
 * package-visible fields.
 */
package com.renvolio.energy.misc.advices;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class EnergyAdviceGoalsFragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
    }

    public EnergyAdviceGoalsFragment_ViewBinding(EnergyAdviceGoalsFragment target, View source) {

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.mPager = Utils.findRequiredViewAsType(source, R.id.trackerGoals_pager, "field 'mPager'", ViewPager.class);
        target.mPageNumber = Utils.findRequiredViewAsType(source, R.id.trackerGoals_number, "field 'mPageNumber'", TextView.class);
    }

}
