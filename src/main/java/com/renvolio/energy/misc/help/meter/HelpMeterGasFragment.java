/*
 * Shows the gas-meter help page, which has four text sections, each filled from its own HTML
 * string resource after a page view is sent to the tracker. onCreate passes the fragment to the
 * app component for injection. onCreateView inflates and binds the layout before filling it, and
 * onResume sets the shared help-answers title. The tracker has to be set before the view is
 * created.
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

public class HelpMeterGasFragment extends BaseFragment {

    /**
     * Package-private so GasFragmentInjector can write it.
     */
    Tracker tracker;
    @BindView(R.id.helpGasMeter_contentTop)
    TextView mContentTop;
    @BindView(R.id.helpGasMeter_contentBottom)
    TextView mContentBottom;
    @BindView(R.id.helpGasMeter_contentBelowBottom_1)
    TextView mContentBelow1;
    @BindView(R.id.helpGasMeter_contentBelowBottom_2)
    TextView mContentBelow2;

    public HelpMeterGasFragment() {
    }

    private void showContent() {
        // Called from onCreateView, so the event is sent each time the view is created, not on
        // each resume.
        tracker.trackPage(Tracker.PageName.GAS_METER);
        mContentTop.setText(Html.fromHtml(getString(R.string.help_meter_gas_top)));
        mContentBottom.setText(Html.fromHtml(getString(R.string.help_meter_gas_bottom)));
        mContentBelow1.setText(Html.fromHtml(getString(R.string.help_meter_gas_below_bottom_1)));
        mContentBelow2.setText(Html.fromHtml(getString(R.string.help_meter_gas_below_bottom_2)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    public static HelpMeterGasFragment newInstance() {
        return new HelpMeterGasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help_gas, container, false);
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
