/*
 * Finds each of RegisterView's five bound child views by id in the inflated layout and assigns
 * them to the target's fields when ButterKnife binds a RegisterView.
 */
package com.renvolio.energy.meter.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class RegisterView_ViewBinding implements Unbinder {

    public RegisterView_ViewBinding(RegisterView target, View source) {
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the quoted field name appears in that error.
        target.mMeterInput = Utils.findRequiredViewAsType(source, R.id.register_view_input, "field 'mMeterInput'", MeterInput.class);
        target.mInfoView = Utils.findRequiredViewAsType(source, R.id.register_view_info, "field 'mInfoView'", LinearLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.register_view_error, "field 'mErrorView'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.register_view_title, "field 'mTitle'", TextView.class);
        target.mPreviousReading = Utils.findRequiredViewAsType(source, R.id.register_view_previous_reading, "field 'mPreviousReading'", TextView.class);
    }

    /**
     * Nothing is released; the fields keep their views.
     */
    @Override
    public void unbind() {
    }
}
