/*
 * Fills the gas help fragment's four text-view fields from the inflated layout, one id per field,
 * in the same order that showContent writes them.
 */
package com.renvolio.energy.misc.help.meter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.grppl.android.shell.CMBeon2.R;

public class HelpMeterGasFragment_ViewBinding implements Unbinder {
    public HelpMeterGasFragment_ViewBinding(HelpMeterGasFragment target, View source) {
        // Each lookup throws, quoting the field name, if its id is absent or is not a TextView, so
        // the later lookups never run when any section is missing.
        target.mContentTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpGasMeter_contentTop, "field 'mContentTop'", TextView.class);
        target.mContentBottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpGasMeter_contentBottom, "field 'mContentBottom'", TextView.class);
        target.mContentBelow1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpGasMeter_contentBelowBottom_1, "field 'mContentBelow1'", TextView.class);
        target.mContentBelow2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.helpGasMeter_contentBelowBottom_2, "field 'mContentBelow2'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is not retained, so there is nothing to release.
    }
}
