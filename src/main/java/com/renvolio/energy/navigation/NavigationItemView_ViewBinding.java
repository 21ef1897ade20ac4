/*
 * Binds NavigationItemView's arrow, badge and text fields to the views with matching ids under
 * source. It throws a ButterKnife IllegalStateException that names the field if any view is
 * missing or has another class, and it runs from ButterKnife.bind(this) in initView after the item
 * layout is added.
 */
package com.renvolio.energy.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class NavigationItemView_ViewBinding implements Unbinder {
  public NavigationItemView_ViewBinding(NavigationItemView target, View source) {
    target.mImageArrow = Utils.findRequiredViewAsType(source, R.id.view_navigation_item_arrow, "field 'mImageArrow'", ImageView.class);
    target.mImageBadge = Utils.findRequiredViewAsType(source, R.id.view_navigation_item_badge, "field 'mImageBadge'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.view_navigation_item_text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
