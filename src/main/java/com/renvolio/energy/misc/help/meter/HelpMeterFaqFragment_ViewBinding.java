/*
 * Binds the FAQ page's one text view from the inflated layout into the fragment's
 * mHelpFaqMeterContent field.
 */
package com.renvolio.energy.misc.help.meter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class HelpMeterFaqFragment_ViewBinding implements Unbinder {
    public HelpMeterFaqFragment_ViewBinding(HelpMeterFaqFragment target, View source) {
        // Fails with an exception naming this field if the layout lacks a TextView with that id.
        target.mHelpFaqMeterContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpFaqMeter_content, "field 'mHelpFaqMeterContent'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is not retained, so there is nothing to release.
    }
}
