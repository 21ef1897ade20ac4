/*
 * Meter-reading help submenu, opened from HelpMenuFragment: six rows, bound by
 * HelpMeterFragment_ViewBinding to the @OnClick methods, each build a page from the meter package
 * and hand it to showHelpFragment, which swaps it into help_container on the back stack. onCreate
 * gets the tracker from the app component, onCreateView logs the page view and inflates the menu
 * layout, and onResume sets the meter help title.
 */
package com.renvolio.energy.misc.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterElectricityFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterFaqFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterGasFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterMechanicalFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterMoreFragment;
import com.renvolio.energy.misc.help.meter.HelpMeterSingleFragment;
import com.grppl.android.shell.CMBeon2.R;

public class HelpMeterFragment
  extends BaseFragment
{
  Tracker tracker;
  
  public static HelpMeterFragment newInstance()
  {
    return new HelpMeterFragment();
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
    // Unlike the other help pages, the view is logged before inflation, so it is recorded even if
    // inflating or binding throws; the tracker must already be set in onCreate.
    this.tracker.trackPage(Tracker.PageName.METER_READING);
    View view = inflater.inflate(R.layout.fragment_help_meter_menu, container, false);
    ButterKnife.bind(this, view);
    return view;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    setToolbarTitle(getString(R.string.title_help_meter));
  }
  
  @OnClick(R.id.helpMeterMenu_more)
  protected void showDigitalMeter()
  {
    showHelpFragment(HelpMeterMoreFragment.newInstance());
  }
  
  @OnClick(R.id.helpMeterMenu_electricity)
  protected void showElectricityMeter()
  {
    showHelpFragment(HelpMeterElectricityFragment.newInstance());
  }
  
  @OnClick(R.id.helpMeterMenu_faq)
  protected void showFAQ()
  {
    showHelpFragment(HelpMeterFaqFragment.newInstance());
  }
  
  @OnClick(R.id.helpMeterMenu_gas)
  protected void showGasMeter()
  {
    showHelpFragment(HelpMeterGasFragment.newInstance());
  }
  
  @OnClick(R.id.helpMeterMenu_mechanical)
  protected void showMechanicalMeter()
  {
    showHelpFragment(HelpMeterMechanicalFragment.newInstance());
  }
  
  // Shows the given fragment in the help container.
  public void showHelpFragment(Fragment fragment)
  {
    // Same steps as HelpMenuFragment.showHelpFragment: replace empties help_container,
    // addToBackStack lets Back restore what was there before, and commit applies the change later
    // on the main thread.
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.replace(R.id.help_container, fragment);
    transaction.addToBackStack(null);
    transaction.commit();
  }
  
  @OnClick(R.id.helpMeterMenu_single)
  protected void showSingleRegister()
  {
    showHelpFragment(HelpMeterSingleFragment.newInstance());
  }
}
