/*
 * Connects the help-account layout to its fragment: the constructor looks up helpAccount_content
 * in the inflated view and stores it in mHelpAccountContent, throwing if the id is absent or the
 * view is not a TextView.
 */
package com.renvolio.energy.misc.help;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class HelpAccountFragment_ViewBinding implements Unbinder {
    public HelpAccountFragment_ViewBinding(HelpAccountFragment target, View source) {
        target.mHelpAccountContent = Utils.findRequiredViewAsType(source, R.id.helpAccount_content, "field 'mHelpAccountContent'", TextView.class);
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
