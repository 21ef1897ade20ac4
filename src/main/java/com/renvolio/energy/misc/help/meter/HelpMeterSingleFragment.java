/*
 * Shows the single-register meter help page. onCreate passes the fragment to the app component for
 * injection. onCreateView inflates the layout, binds its one text view and calls showContent to
 * record a SINGLE_REGISTER page view and set the HTML-rendered text. onResume sets the toolbar
 * title.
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

public class HelpMeterSingleFragment extends BaseFragment {

    /**
     * Package-private so SingleFragmentInjector can assign it; it must be set before onCreateView
     * runs.
     */
    Tracker tracker;
    @BindView(R.id.helpSingleMeter_content)
    TextView mHelpSingleMeterContent;

    public HelpMeterSingleFragment() {
    }

    private void showContent() {
        tracker.trackPage(Tracker.PageName.SINGLE_REGISTER);
        mHelpSingleMeterContent.setText(Html.fromHtml(getString(R.string.help_meter_single)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    public static HelpMeterSingleFragment newInstance() {
        return new HelpMeterSingleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help_single, container, false);
        ButterKnife.bind(this, v);
        showContent();
        return v;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it is reapplied whenever the fragment comes back to
        // the foreground.
        super.onResume();
        setToolbarTitle(getString(R.string.title_help_answers));
    }

}
