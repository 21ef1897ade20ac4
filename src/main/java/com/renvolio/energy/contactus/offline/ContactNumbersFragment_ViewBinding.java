/*
 * Looks up the three header and container views by ID in the given root and assigns them to the
 * fragment's fields. Each lookup is required and checked against the expected widget class, so a
 * missing or wrongly typed view fails at bind time instead of leaving a null field.
 */
package com.renvolio.energy.contactus.offline;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class ContactNumbersFragment_ViewBinding implements Unbinder {
  public ContactNumbersFragment_ViewBinding(ContactNumbersFragment target, View source) {
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.contact_numbers_container, "field 'mContainer'", LinearLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.contact_numbers_title, "field 'mTitleTextView'", TextView.class);
    target.mTitleImage = Utils.findRequiredViewAsType(source, R.id.contact_numbers_image, "field 'mTitleImage'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
