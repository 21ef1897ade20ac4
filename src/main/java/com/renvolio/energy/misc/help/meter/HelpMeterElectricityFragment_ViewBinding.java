/*
 * Looks up the electricity help page's two text views by id in the inflated layout and stores them
 * in the fragment's package-private fields.
 */
package com.renvolio.energy.misc.help.meter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class HelpMeterElectricityFragment_ViewBinding implements Unbinder {
    public HelpMeterElectricityFragment_ViewBinding(HelpMeterElectricityFragment target, View source) {
        // Throws if the id is missing or is not a TextView; the quoted field name appears in that
        // error.
        target.mContentTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpElectricityMeter_contentTop, "field 'mContentTop'", TextView.class);
        target.mContentBottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpElectricityMeter_contentBottom, "field 'mContentBottom'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is not retained, so there is nothing to release.
    }
}
