/*
 * View pager that sizes its height to the current page's content. It measures once normally, then
 * re-measures with an AT_MOST height equal to the first child's measured height plus the current
 * page view's unconstrained height plus 50dp. The current page comes from a fragment-based
 * adapter, since instantiateItem's result is cast to Fragment.
 */
package com.renvolio.energy.meter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

  public CustomViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Measures with UNSPECIFIED in both directions, so the result is the view's natural height; a
   * null view counts as 0.
   */
  public int measureHeight(View view) {
    if (view == null) {
      return 0;
    }
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    return view.getMeasuredHeight();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The first pass sets the measured width and child sizes that the rest of this method reads.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (getAdapter() == null) {
      return;
    }

    View mChildView = getChildAt(0);

    int width = getMeasuredWidth();
    int mHeight = mChildView == null ? 0 : mChildView.getMeasuredHeight();

    // When the incoming height spec is AT_MOST, the width is pinned with EXACTLY to the width from
    // the first pass.
    boolean widthExactly = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;

    if (widthExactly) {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    }
    // Converts 50dp to pixels; on a density of 2 that is 100px.
    int h = (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

    // instantiateItem returns the existing fragment for the current item. If its view is not
    // created yet, measureHeight gives 0 and only the 50dp is added.
    int adapterHeight = measureHeight(((Fragment) getAdapter().instantiateItem(this, getCurrentItem()))
        .getView()) + h;
    // Example: first child 300px and page view 400px at density 2 give 300 + 400 + 100 = 800px as
    // the AT_MOST limit.
    int measureSpec = MeasureSpec.makeMeasureSpec(mHeight + adapterHeight,
        MeasureSpec.AT_MOST);

    super.onMeasure(widthMeasureSpec, measureSpec);
  }

}
