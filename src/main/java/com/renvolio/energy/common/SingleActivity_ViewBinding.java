/*
 * Finds the view with id toolbar_container and stores it in the activity's mToolbar, failing if
 * that view is missing or is not a Toolbar. unbind leaves the field set.
 */
package com.renvolio.energy.common;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class SingleActivity_ViewBinding implements Unbinder {
    public SingleActivity_ViewBinding(SingleActivity activity, View view) {
        activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar_container, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
