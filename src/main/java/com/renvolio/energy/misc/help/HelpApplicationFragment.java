/*
 * Shows the help page about the app itself as nine HTML-formatted paragraphs, one per bound
 * TextView, and turns a phrase in the 6A paragraph into a web link. onCreate gets the tracker from
 * the app component, onCreateView inflates the layout, binds the views through
 * HelpApplicationFragment_ViewBinding and calls loadContent, which logs the page view and fills
 * the text. onResume puts the help title on the toolbar.
 */
package com.renvolio.energy.misc.help;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

import java.util.regex.Pattern;

public class HelpApplicationFragment
  extends BaseFragment
{
  @BindView(R.id.fragment_help_application_content1)
  TextView mContentTextView1;
  @BindView(R.id.fragment_help_application_content2)
  TextView mContentTextView2;
  @BindView(R.id.fragment_help_application_content3)
  TextView mContentTextView3;
  @BindView(R.id.fragment_help_application_content3a)
  TextView mContentTextView3A;
  @BindView(R.id.fragment_help_application_content4)
  TextView mContentTextView4;
  @BindView(R.id.fragment_help_application_content5)
  TextView mContentTextView5;
  @BindView(R.id.fragment_help_application_content6)
  TextView mContentTextView6;
  @BindView(R.id.fragment_help_application_content6A)
  TextView mContentTextView6A;
  @BindView(R.id.fragment_help_application_content9)
  TextView mContentTextView9;
  Tracker tracker;
  
  private void loadContent()
  {
    this.tracker.trackPage(Tracker.PageName.THE_APPLICATION);
    this.mContentTextView1.setText(Html.fromHtml(getString(R.string.help_application_content1)));
    this.mContentTextView2.setText(Html.fromHtml(getString(R.string.help_application_content2)));
    this.mContentTextView3.setText(Html.fromHtml(getString(R.string.help_application_content3)));
    this.mContentTextView3A.setText(Html.fromHtml(getString(R.string.help_application_content3A)));
    this.mContentTextView4.setText(Html.fromHtml(getString(R.string.help_application_content4)));
    this.mContentTextView5.setText(Html.fromHtml(getString(R.string.help_application_content5)));
    this.mContentTextView6.setText(Html.fromHtml(getString(R.string.help_application_content6)));
    this.mContentTextView6A.setText(Html.fromHtml(getString(R.string.help_application_content6A)));
    this.mContentTextView9.setText(Html.fromHtml(getString(R.string.help_application_content9)));
    // Makes the "tap here" text in the sixth paragraph a clickable link
    Pattern pattern = Pattern.compile(getString(R.string.help_application_tap_link));
    // LinkMovementMethod makes the view pass taps to the URL spans added below; without it the
    // link text would show but not react to touches.
    this.mContentTextView6A.setMovementMethod(LinkMovementMethod.getInstance());
    // Each match of the resource pattern in the 6A text becomes a URL span whose address is
    // url_tapping_here followed by the matched text, unless the match already starts with that
    // string. The pattern is a regular expression, so special characters in the resource act as
    // regex syntax. This must come after the 6A setText above, since a later setText would replace
    // the text and drop the spans.
    Linkify.addLinks(this.mContentTextView6A, pattern, getString(R.string.url_tapping_here));
  }
  
  public static HelpApplicationFragment newInstance()
  {
    return new HelpApplicationFragment();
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
    View view = inflater.inflate(R.layout.fragment_help_application, container, false);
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
