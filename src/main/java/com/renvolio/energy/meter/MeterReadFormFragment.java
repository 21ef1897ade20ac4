/*
 * Shared base for meter-read form screens. It provides a delayed smooth scroll that brings a form
 * container into view, and analytics hooks for the serial-number help, incomplete, cancel and
 * continue actions. The analytics tracker is injected in onCreate, so none of the click handlers
 * may run before that.
 */
package com.renvolio.energy.meter;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.PageName;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.common.SingleActivity;
import com.renvolio.energy.navigation.NavigationDestination;
import com.grppl.android.shell.CMBeon2.R;

import javax.inject.Inject;

public class MeterReadFormFragment extends BaseFragment {
  @Inject
  Tracker analytics;

  /**
   * Recursively adds each view's left and top offset while walking up the parent chain. It stops
   * after adding the offset of the scroll view's direct child, so the result is the view's
   * position inside the scroll content. For example, a target at top 40 inside a container at top
   * 300, inside a scroll child at top 0, gives y = 340.
   */
  private void accumulateOffset(ViewGroup limit, ViewParent parent, View origin,
      Point scrollOffset) {
    ViewGroup parentLayout = (ViewGroup) parent;
    scrollOffset.x += origin.getLeft();
    scrollOffset.y += origin.getTop();

    if (parentLayout != null && !parentLayout.equals(limit)) {
      accumulateOffset(limit, parentLayout.getParent(), parentLayout, scrollOffset);
    }
  }

  /**
   * Smoothly scrolls so that the target view sits two and a half input heights
   * below the top of the scroll view.
   *
   * @param target the view to scroll to
   */
  private void scrollToView(ScrollView scrollView, View target) {
    Point targetOffset = new Point();
    accumulateOffset(scrollView, target.getParent(), target, targetOffset);
    // input_height is read in pixels. With 48 px the margin is 48 × 2.5 = 120, so a target at y =
    // 340 scrolls to 220. ScrollView keeps the target scroll position within its scroll range.
    int offset = (int) target.getContext().getResources().getDimension(R.dimen.input_height);
    double zoomFactor = 2.5;
    scrollView.smoothScrollTo(0, targetOffset.y - (int)(offset * zoomFactor));
  }

  public void scrollToViewDelayed(final ScrollView scrollView, final LinearLayout container) {
    // The scroll runs 100 ms after posting, so the offsets are read then rather than at the moment
    // of the call.
    scrollView.postDelayed(() -> scrollToView(scrollView, container), 100L);
  }

  /**
   * Sends the event and records the page before opening the serial-number help screen in a new
   * activity.
   */
  protected void onSerialNumberHelpClicked() {
    EventBuilder event = analytics.newEvent(EventType.METER_READ);
    event.setActionType(ActionType.SERIAL_NUMBER_LOOKS_WRONG);
    event.send();

    analytics.trackPage(PageName.SERIAL_NUMBER);
    getContext().startActivity(
            SingleActivity.createIntent(getContext(), NavigationDestination.METER_READ_HELP_SERIAL_NUMBER));
  }

  protected void onIncompleteClicked() {
    EventBuilder event = analytics.newEvent(EventType.METER_READ);
    event.setActionType(ActionType.METER_READ_INCOMPLETE);
    event.send();
  }

  protected void onCancelClicked() {
    EventBuilder event = analytics.newEvent(EventType.GENERIC_CLICK);
    event.setActionType(ActionType.CANCEL);
    event.send();
  }

  protected void onContinueClicked() {
    EventBuilder event = analytics.newEvent(EventType.GENERIC_CLICK);
    event.setActionType(ActionType.CONTINUE);
    event.send();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Fills in analytics. Until this runs, the click handlers would dereference a null tracker.
    getApp().getAppComponent().inject(this);
  }
}
