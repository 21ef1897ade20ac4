package com.renvolio.energy.meter.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.grppl.android.shell.CMBeon2.R;

public class MeterView_ViewBinding implements Unbinder {

  /**
   * Binds the three views. The wrong-numbers view is looked up once and used both as the field and
   * as the click target.
   */
  public MeterView_ViewBinding(final MeterView target, View source) {
    target.mSerialNumber = c_2
        .d(source, R.id.meter_view_serial_number, "field 'mSerialNumber'", TextView.class);
    View view = c_2
        .c(source, R.id.meter_view_wrong_numbers,
            "field 'mWrongNumbers' and method 'showHelpWithWrongNumbers'");
    target.mWrongNumbers = c_2.a(view,
        R.id.meter_view_wrong_numbers, "field 'mWrongNumbers'", TextView.class);
    // Clicks go to showHelpWithWrongNumbers, which must stay non-private for this call.
    view.setOnClickListener(new butterknife.b.b_2() {
      @Override
      public void a(View clicked) {
        target.showHelpWithWrongNumbers();
      }
    });
    target.mContent = c_2
        .d(source, R.id.meter_view_content, "field 'mContent'", LinearLayout.class);
  }
}
