/*
 * A FrameLayout that inflates view_navigation_item, binds its text, arrow and badge views, and
 * sets them up from XML attributes. The text comes from index 3 of the NavigationItemView
 * styleable. When the boolean at index 0 is false, the item switches to the brix_sans_family font
 * at a smaller size and hides the arrow. The badge and the text can change later through the
 * setters.
 */
package com.renvolio.energy.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.grppl.android.shell.CMBeon2.R;

public class NavigationItemView extends FrameLayout {

  @BindView(R.id.view_navigation_item_text) TextView mTextView;
  @BindView(R.id.view_navigation_item_arrow) ImageView mImageArrow;
  @BindView(R.id.view_navigation_item_badge) ImageView mImageBadge;

  public NavigationItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(getContext().obtainStyledAttributes(attrs, R.styleable.NavigationItemView));
  }

  private void initView(TypedArray attributes) {
    // With a null parent the inflated root's layout params are dropped, and addView gives it
    // FrameLayout's default MATCH_PARENT params.
    @SuppressLint("InflateParams") View view = FrameLayout.inflate(getContext(), R.layout.view_navigation_item, null);
    addView(view);

    // Must follow addView, because binding searches this view's children; before that the ids are
    // absent and binding throws.
    ButterKnife.bind(this);

    // getText returns null when the attribute is unset, which leaves the text empty.
    mTextView.setText(attributes.getText(3));
    // Defaults to true, so the arrow stays unless the attribute is set to false.
    boolean showArrow = attributes.getBoolean(0, true);
    if (!showArrow) {
      Typeface font = androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.brix_sans_family);
      mTextView.setTypeface(font);
      mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_menu_size_small));
      mImageArrow.setVisibility(GONE);
    }

    // Recycled after the last read; the array must not be read after this.
    attributes.recycle();
  }

  public void setBadgeVisible(boolean show) {
    // GONE rather than INVISIBLE, so a hidden badge takes no space.
    mImageBadge.setVisibility(show ? VISIBLE : GONE);
  }

  public void setText(int stringRes) {
    mTextView.setText(stringRes);
  }

}
