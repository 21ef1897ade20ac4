/*
 * Binds the meter-read error screen's buttons to its fragment, which is passed in as target, by
 * looking each view up in the inflated source view. The dashboard button is also stored on the
 * fragment as mDashboardBtn. Six fuel-specific number views all forward to one onClick handler.
 * The change button triggers changeMeterReading.
 */
package com.renvolio.energy.meter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class MeterReadErrorFragment_ViewBinding implements Unbinder {
  public MeterReadErrorFragment_ViewBinding(final MeterReadErrorFragment target, View source) {
    View view;
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_error_dashboard, "field 'mDashboardBtn' and method 'showDashboard'");
    target.mDashboardBtn = Utils.castView(view, R.id.fragment_meter_read_error_dashboard, "field 'mDashboardBtn'", AppCompatButton.class);
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a double tap calls showDashboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDashboard();
      }
    });
    // All six number views pass the clicked view to the same target.onClick, so that handler has
    // to tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_error_home_dual_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_error_home_elec_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_error_home_gas_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_error_bus_dual_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_error_bus_elec_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_error_bus_gas_number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only this view leads to changeMeterReading. Its listener ignores the clicked view.
    view = Utils.findRequiredView(source, R.id.fragment_meter_read_error_change, "method 'changeMeterReading'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMeterReading();
      }
    });
  }

  /**
   * The constructor keeps no reference to the fragment or its views, so this method has nothing to
   * release.
   */
  @Override
  public void unbind() {
  }
}
