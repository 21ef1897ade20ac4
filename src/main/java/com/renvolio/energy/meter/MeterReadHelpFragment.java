/*
 * Shows a fixed help screen for meter reading. onCreate has the app component inject dependencies
 * before any view exists. onCreateView inflates a static layout. onResume resets the toolbar title
 * each time the screen comes back to the front.
 */
package com.renvolio.energy.meter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

public class MeterReadHelpFragment extends BaseFragment {

  /**
   * Filled during onCreate by the app component's injection; the shown code never reads it.
   */
  Tracker component;

  public static MeterReadHelpFragment newInstance() {
    return new MeterReadHelpFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs after super.onCreate, so the field is set before onCreateView or onResume can
    // run.
    getApp().getAppComponent().inject(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_meter_read_help, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Set in onResume rather than onCreate so the title is restored when returning from another
    // screen that changed it.
    setToolbarTitle(R.string.meter_read_fragment_title);
  }
}
