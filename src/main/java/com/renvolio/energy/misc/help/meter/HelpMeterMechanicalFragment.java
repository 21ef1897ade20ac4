/*
 * Shows the mechanical-meter help page. onCreate passes the fragment to the app component for
 * injection. onCreateView inflates the layout, binds its one text view and calls showContent,
 * which records a page view and sets the HTML-rendered help text. onResume sets the toolbar title.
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

public class HelpMeterMechanicalFragment extends BaseFragment {
    /**
     * Package-private so MechanicalFragmentInjector can assign it; it must be set before
     * onCreateView, because showContent dereferences it.
     */
    Tracker tracker;
    @BindView(R.id.helpMeter_content)
    TextView mHelpMeterContent;

    /**
     * Android recreates fragments through this public no-argument constructor, which newInstance
     * also uses.
     */
    public HelpMeterMechanicalFragment() {
    }

    private void showContent() {
        tracker.trackPage(Tracker.PageName.MECHANICAL_METER);
        mHelpMeterContent.setText(Html.fromHtml(getString(R.string.help_meter_meter)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    public static HelpMeterMechanicalFragment newInstance() {
        return new HelpMeterMechanicalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help_meter, container, false);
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
