/*
 * Shows the meter FAQ help page. onCreate hands the fragment to the app component for injection.
 * onCreateView inflates the layout, binds its single text view and fills it with the FAQ string
 * rendered from HTML, and onResume sets the toolbar title. showContent here sends no tracker
 * event.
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

public class HelpMeterFaqFragment extends BaseFragment {
    /**
     * Package-private so FaqFragmentInjector can assign it.
     */
    Tracker tracker;
    @BindView(R.id.helpFaqMeter_content)
    TextView mHelpFaqMeterContent;

    public HelpMeterFaqFragment() {
    }

    private void showContent() {
        mHelpFaqMeterContent.setText(Html.fromHtml(getString(R.string.help_meter_faq_content)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    public static HelpMeterFaqFragment newInstance() {
        return new HelpMeterFaqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help_meter_faq, container, false);
        ButterKnife.bind(this, v);
        showContent();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is reapplied whenever the fragment returns to the
        // foreground, not only on first display.
        setToolbarTitle(getString(R.string.title_help_answers));
    }
}
