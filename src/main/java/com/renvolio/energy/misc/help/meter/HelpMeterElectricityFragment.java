/*
 * Shows the electricity-meter help page by filling two text views from HTML string resources,
 * recording a page view and setting the toolbar title. onCreate passes the fragment to the app
 * component for injection. onCreateView binds the views and then fills them, and onResume sets the
 * title. The tracker must already be set when onCreateView runs, since showContent uses it.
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

public class HelpMeterElectricityFragment extends BaseFragment {

    /**
     * Package-private so ElectricityFragmentInjector in this package can assign it; it stays null
     * until something does.
     */
    Tracker tracker;
    @BindView(R.id.helpElectricityMeter_contentTop)
    TextView mContentTop;
    @BindView(R.id.helpElectricityMeter_contentBottom)
    TextView mContentBottom;

    public HelpMeterElectricityFragment() {
    }

    private void showContent() {
        tracker.trackPage(Tracker.PageName.ELEC_METER);
        mContentTop.setText(Html.fromHtml(getString(R.string.help_meter_electricity_top)));
        mContentBottom.setText(Html.fromHtml(getString(R.string.help_meter_electricity_bottom)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    public static HelpMeterElectricityFragment newInstance() {
        return new HelpMeterElectricityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help_electricity, container, false);
        // Binding must come before showContent, which writes to the bound views.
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
