package com.renvolio.energy.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.grppl.android.shell.CMBeon2.R;

public class NavigationItemView_ViewBinding implements Unbinder {
  public NavigationItemView_ViewBinding(NavigationItemView target, View source) {
    target.mImageArrow = c_2.d(source, R.id.view_navigation_item_arrow, "field 'mImageArrow'", ImageView.class);
    target.mImageBadge = c_2.d(source, R.id.view_navigation_item_badge, "field 'mImageBadge'", ImageView.class);
    target.mTextView = c_2.d(source, R.id.view_navigation_item_text, "field 'mTextView'", TextView.class);
  }
}
