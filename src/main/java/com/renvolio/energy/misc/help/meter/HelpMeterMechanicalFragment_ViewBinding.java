/*
 * Binds the mechanical help page's single text view into mHelpMeterContent when ButterKnife.bind
 * runs in the fragment.
 */
package com.renvolio.energy.misc.help.meter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class HelpMeterMechanicalFragment_ViewBinding implements Unbinder {
    public HelpMeterMechanicalFragment_ViewBinding(HelpMeterMechanicalFragment target, View source) {
        // Throws with this field name in the message if the layout has no matching TextView.
        target.mHelpMeterContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpMeter_content, "field 'mHelpMeterContent'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is not retained, so there is nothing to release.
    }
}
