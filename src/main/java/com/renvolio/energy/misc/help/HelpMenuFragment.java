/*
 * Top-level help menu: four rows, wired by HelpMenuFragment_ViewBinding to the @OnClick methods,
 * each build a help page and pass it to showHelpFragment, which puts it in help_container on the
 * back stack. The tracker comes from the app component in onCreate and logs the menu page each
 * time its view is created.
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
import com.grppl.android.shell.CMBeon2.R;

public class HelpMenuFragment
  extends BaseFragment
{
  Tracker tracker;
  
  private void trackScreen()
  {
    this.tracker.trackPage(Tracker.PageName.HELP);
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
    View view = inflater.inflate(R.layout.fragment_help_menu, container, false);
    ButterKnife.bind(this, view);
    trackScreen();
    return view;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Set in onResume so the help title comes back when this menu returns to the front after a
    // child page, such as the biometric one, set its own.
    setToolbarTitle(getString(R.string.title_help));
  }
  
  @OnClick(R.id.helpMenu_account)
  protected void showAccountHelp()
  {
    showHelpFragment(HelpAccountFragment.newInstance());
  }
  
  @OnClick(R.id.helpMenu_application)
  protected void showApplicationHelp()
  {
    showHelpFragment(HelpApplicationFragment.newInstance());
  }
  
  @OnClick(R.id.helpMenu_biometric)
  protected void showBiometricHelp()
  {
    showHelpFragment(HelpBiometricFragment.newInstance());
  }
  
  // Shows the given fragment in the help container.
  public void showHelpFragment(Fragment fragment)
  {
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    // replace removes the fragments currently in help_container and adds the given one.
    transaction.replace(R.id.help_container, fragment);
    // With a null name, Back pops this transaction and restores the previous content of
    // help_container.
    transaction.addToBackStack(null);
    // commit runs later on the main thread and throws if called after the activity has saved its
    // state.
    transaction.commit();
  }
  
  @OnClick(R.id.helpMenu_meter)
  protected void showMeterReadingHelp()
  {
    showHelpFragment(HelpMeterFragment.newInstance());
  }
}
