/*
 * Lists every tip from the tips array as a numbered EnergyTipView stacked into the
 * trackerTip_container layout. onCreate injects the tracker, which populateTips needs when
 * onCreateView builds the list.
 */
package com.renvolio.energy.misc.advices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

import java.util.Locale;

public class EnergyTipsFragment extends BaseFragment {

    Tracker tracker;

    private void populateTips(View view) {
        tracker.trackPage(Tracker.PageName.TIPS);

        LinearLayout container = ((LinearLayout) view.findViewById(R.id.trackerTip_container));
        String[] tips = getResources().getStringArray(R.array.energy_tips);
        // Numbers start at 1 and are padded to two digits, so 1 gives "01.", 12 gives "12.", and
        // 100 gives "100.".
        int i = 1;
        for (String tip : tips) {
            // The text before the first semicolon is the title and the text after it is the
            // description, which is empty when there is no semicolon; any further parts are
            // ignored.
            String[] parts = tip.split(";");
            EnergyTipView energyTipView = new EnergyTipView(getActivity(),
                    String.format(Locale.getDefault(), "%02d.", i),
                    parts[0],
                    parts.length > 1 ? parts[1] : "");
            container.addView(energyTipView);
            i++;
        }
    }

    public static EnergyTipsFragment newInstance() {
        EnergyTipsFragment fragment = new EnergyTipsFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs each time the activity is created, including after a restore, so the title is set
        // again each time.
        setToolbarTitle(getString(R.string.title_energy_tips));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracker_tip, container, false);

        populateTips(view);

        return view;
    }
}
