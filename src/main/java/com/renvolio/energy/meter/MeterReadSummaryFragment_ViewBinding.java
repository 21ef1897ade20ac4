/*
 * Binds the meter-read summary fragment's content containers, the "incorrect" link and the
 * continue button to the fragment passed in as target. The two clickable views route to
 * showEditMeterReadings and submitReadings. Those views are kept so that unbind can detach their
 * listeners and clear every bound field.
 */
package com.renvolio.energy.meter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class MeterReadSummaryFragment_ViewBinding implements Unbinder {
  private MeterReadSummaryFragment target;

  /**
   * Kept only so unbind can remove the listener installed below.
   */
  private View incorrectView;

  private View continueView;

  public MeterReadSummaryFragment_ViewBinding(final MeterReadSummaryFragment target, View source) {
    this.target = target;
    View view;
    target.mElectContent = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_summary_elect_content, "field 'mElectContent'", LinearLayout.class);
    target.mElectContainer = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_summary_elect_container, "field 'mElectContainer'", LinearLayout.class);
    target.mGasContent = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_summary_gas_content, "field 'mGasContent'", LinearLayout.class);
    target.mGasContainer = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_summary_gas_container, "field 'mGasContainer'", LinearLayout.class);
    // One lookup serves both the mIncorrectLink field and its click handler, so the view is cast
    // after it is found.
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_summary_incorrect, "field 'mIncorrectLink' and method 'showEditMeterReadings'");
    target.mIncorrectLink = Utils.castView(view, R.id.fragment_meter_read_summary_incorrect, "field 'mIncorrectLink'", TextView.class);
    incorrectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditMeterReadings();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_meter_summary_read_continue_button, "method 'submitReadings'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitReadings();
      }
    });
  }

  @Override
  public void unbind() {
    MeterReadSummaryFragment target = this.target;
    // Clearing target first makes repeated unbind calls return early. That also stops the listener
    // fields below from being dereferenced after they are set to null.
    if (target == null) return;
    this.target = null;

    target.mElectContent = null;
    target.mElectContainer = null;
    target.mGasContent = null;
    target.mGasContainer = null;
    target.mIncorrectLink = null;

    // Removing the listeners drops the anonymous classes' references to the fragment held by views
    // that may outlive it.
    incorrectView.setOnClickListener(null);
    incorrectView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
