/*
 * Binds MeterView's views from an inflated layout. It looks up the serial number, wrong-numbers
 * and content views by id and assigns them to the target's fields. It also attaches a click
 * handler that calls showHelpWithWrongNumbers. ButterKnife's required lookups throw if an id is
 * missing or has the wrong type.
 */
package com.renvolio.energy.meter.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class MeterView_ViewBinding implements Unbinder {

  public MeterView_ViewBinding(final MeterView target, View source) {
    target.mSerialNumber = Utils
        .findRequiredViewAsType(source, R.id.meter_view_serial_number, "field 'mSerialNumber'", TextView.class);
    View view = Utils
        .findRequiredView(source, R.id.meter_view_wrong_numbers,
            "field 'mWrongNumbers' and method 'showHelpWithWrongNumbers'");
    target.mWrongNumbers = Utils.castView(view,
        R.id.meter_view_wrong_numbers, "field 'mWrongNumbers'", TextView.class);
    // DebouncingOnClickListener drops a second click arriving in the same frame, so a double tap
    // calls the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showHelpWithWrongNumbers();
      }
    });
    target.mContent = Utils
        .findRequiredViewAsType(source, R.id.meter_view_content, "field 'mContent'", LinearLayout.class);
  }

  /**
   * Leaves the target's view fields and the click listener in place.
   */
  @Override
  public void unbind() {
  }
}
