/*
 * Connects the nine help-application paragraphs to the fragment: the constructor fetches each view
 * by id from the inflated layout and stores it in the matching field. findRequiredViewAsType
 * throws if an id is missing from the layout or its view is not a TextView, and the field name
 * passed in is the one its error message names.
 */
package com.renvolio.energy.misc.help;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class HelpApplicationFragment_ViewBinding implements Unbinder {
    public HelpApplicationFragment_ViewBinding(HelpApplicationFragment target, View source) {
        target.mContentTextView1 = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content1, "field 'mContentTextView1'", TextView.class);
        target.mContentTextView2 = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content2, "field 'mContentTextView2'", TextView.class);
        target.mContentTextView3 = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content3, "field 'mContentTextView3'", TextView.class);
        // Id casing differs between entries: content3a here is lowercase while content6A below is
        // uppercase; each must match the id exactly as declared in the layout.
        target.mContentTextView3A = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content3a, "field 'mContentTextView3A'", TextView.class);
        target.mContentTextView4 = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content4, "field 'mContentTextView4'", TextView.class);
        target.mContentTextView5 = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content5, "field 'mContentTextView5'", TextView.class);
        target.mContentTextView6 = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content6, "field 'mContentTextView6'", TextView.class);
        target.mContentTextView6A = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content6A, "field 'mContentTextView6A'", TextView.class);
        target.mContentTextView9 = Utils.findRequiredViewAsType(source, R.id.fragment_help_application_content9, "field 'mContentTextView9'", TextView.class);
    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
