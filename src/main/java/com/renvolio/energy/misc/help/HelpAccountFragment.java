/*
 * Shows the account-and-billing help page. onCreate has the app component supply the tracker, so
 * it is set before onCreateView inflates the layout, binds the text view, logs the page view and
 * fills the text from an HTML string resource rendered as styled text. onResume puts the shared
 * help title on the toolbar whenever the page comes to the front.
 */
package com.renvolio.energy.misc.help;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

public class HelpAccountFragment
  extends BaseFragment
{
  @BindView(R.id.helpAccount_content)
  TextView mHelpAccountContent;
  Tracker tracker;
  
  private void loadContent()
  {
    this.tracker.trackPage(Tracker.PageName.MY_ACCOUNT_AND_BILLING);
    this.mHelpAccountContent.setText(Html.fromHtml(getString(R.string.help_account_content)));
  }
  
  public static HelpAccountFragment newInstance()
  {
    return new HelpAccountFragment();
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
    View view = inflater.inflate(R.layout.fragment_help_account, container, false);
    // Must run before loadContent, which dereferences mHelpAccountContent; bind fills it through
    // HelpAccountFragment_ViewBinding.
    ButterKnife.bind(this, view);
    loadContent();
    return view;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    setToolbarTitle(getString(R.string.title_help));
  }
}
