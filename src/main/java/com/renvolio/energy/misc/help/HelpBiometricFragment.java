/*
 * Shows the biometric help page, which has no dynamic content: onCreate gets the tracker from the
 * app component, onCreateView inflates the fixed layout and logs the page view, and onResume sets
 * the biometric help title. The class declares no @BindView or @OnClick members, so the bind call
 * has nothing of its own to attach.
 */
package com.renvolio.energy.misc.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

public class HelpBiometricFragment
  extends BaseFragment
{
  Tracker tracker;
  
  private void trackScreen()
  {
    this.tracker.trackPage(Tracker.PageName.BIOMETRIC);
  }
  
  public static HelpBiometricFragment newInstance()
  {
    return new HelpBiometricFragment();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getApp().getAppComponent().inject(this);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_help_biometric, container, false);
    ButterKnife.bind(this, view);
    trackScreen();
    return view;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    setToolbarTitle(getString(R.string.title_help_biometric));
  }
}
