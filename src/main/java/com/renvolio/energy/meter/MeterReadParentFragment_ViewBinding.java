/*
 * Binds the meter-read parent fragment's container, torch bar and "not available" text view from
 * its inflated layout. It clears those fields again on unbind.
 */
package com.renvolio.energy.meter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvolio.energy.meter.widget.TorchBarView;
import com.grppl.android.shell.CMBeon2.R;

public class MeterReadParentFragment_ViewBinding implements Unbinder {
  private MeterReadParentFragment target;

  public MeterReadParentFragment_ViewBinding(MeterReadParentFragment target, View source) {
    this.target = target;

    // A plain findViewById leaves mContainer null if the layout lacks this id, unlike the required
    // torch bar lookup, which throws.
    target.mContainer = (android.view.View)source.findViewById(R.id.fragment_parent_meter_read_container);
    target.mTorchBar = Utils.findRequiredViewAsType(source, R.id.fragment_parent_meter_read_torch_bar, "field 'mTorchBar'", TorchBarView.class);
    // Optional lookup: the field is null when the layout has no such view.
    target.mMeterReadingNotAvailableTextView = Utils.findOptionalViewAsType(source, R.id.fragment_parent_meter_read_not_available, "field 'mMeterReadingNotAvailableTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MeterReadParentFragment target = this.target;
    // The early return makes a second unbind call do nothing.
    if (target == null) return;
    this.target = null;

    target.mContainer = null;
    target.mTorchBar = null;
    target.mMeterReadingNotAvailableTextView = null;
  }
}
