/*
 * Binds the single-register help page's one text view into mHelpSingleMeterContent.
 */
package com.renvolio.energy.misc.help.meter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class HelpMeterSingleFragment_ViewBinding implements Unbinder {
    public HelpMeterSingleFragment_ViewBinding(HelpMeterSingleFragment target, View source) {
        // Throws an exception naming this field if the view with this id is missing or is not a
        // TextView.
        target.mHelpSingleMeterContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpSingleMeter_content, "field 'mHelpSingleMeterContent'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is not retained, so there is nothing to release.
    }
}
