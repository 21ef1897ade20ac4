/*
 * Shows the meter help page whose page view is recorded as DIGITAL_METER. onCreate passes the
 * fragment to the app component for injection. onCreateView inflates the layout, binds it and
 * fills the one text view with HTML-rendered text, and onResume sets the toolbar title.
 */
package com.renvolio.energy.misc.help.meter;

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

public class HelpMeterMoreFragment extends BaseFragment {
    /**
     * Package-private so MoreFragmentInjector can set it before onCreateView, where showContent
     * uses it.
     */
    Tracker tracker;
    @BindView(R.id.helpMoreMeter_content)
    TextView mHelpMoreMeterContent;

    public HelpMeterMoreFragment() {
    }

    private void showContent() {
        tracker.trackPage(Tracker.PageName.DIGITAL_METER);
        // Html.fromHtml turns the resource's markup into styled text, so the tags are not shown
        // literally.
        mHelpMoreMeterContent.setText(Html.fromHtml(getString(R.string.help_meter_more)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    public static HelpMeterMoreFragment newInstance() {
        return new HelpMeterMoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help_more, container, false);
        ButterKnife.bind(this, v);
        showContent();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.title_help_answers));
    }
}
