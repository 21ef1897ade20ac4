/*
 * Binds the more-meter help page's single text view into mHelpMoreMeterContent when called through
 * ButterKnife.bind.
 */
package com.renvolio.energy.misc.help.meter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class HelpMeterMoreFragment_ViewBinding implements Unbinder {
    public HelpMeterMoreFragment_ViewBinding(HelpMeterMoreFragment target, View source) {
        // A missing or wrongly typed view throws an exception naming this field.
        target.mHelpMoreMeterContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpMoreMeter_content, "field 'mHelpMoreMeterContent'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is not retained, so there is nothing to release.
    }
}
