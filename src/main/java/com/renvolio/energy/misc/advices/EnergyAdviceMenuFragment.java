/*
 * Presents the energy advice menu with a random tip that changes each time the fragment resumes,
 * plus three rows leading to an external energy-efficiency page, the goals pager and the full tip
 * list. onCreate injects the tracker, onCreateView binds the views and loads the tips and the
 * Random, and onResume then reads them, so that order must hold. The goals and tips screens
 * replace the menu in tracker_content and go onto the back stack.
 */
package com.renvolio.energy.misc.advices;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

import java.util.Random;

public class EnergyAdviceMenuFragment extends BaseFragment {

    @BindView(R.id.fragment_tracker_menu_tip)
    TextView mTipOfTheDay;

    private String[] tips;
    private Random random;

    Tracker tracker;

    private void initFields() {
        tracker.trackPage(Tracker.PageName.ENERGY_ADVICE);

        tips = getResources().getStringArray(R.array.energy_tips);
        random = new Random();
    }

    public static EnergyAdviceMenuFragment newInstance() {
        return new EnergyAdviceMenuFragment();
    }

    public void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.tracker_content, fragment);
        // The back stack entry lets a back press bring this menu back.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = inflater.inflate(R.layout.fragment_tracker_guest_menu, container, false);

        ButterKnife.bind(this, view);
        initFields();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // nextInt throws when the tips array is empty; otherwise it picks an index from 0 to
        // tips.length - 1.
        int randomNumber = random.nextInt(tips.length);
        String tip = tips[randomNumber];
        // Tips are stored as title;description. "A;B" shows as "A B", a tip without a semicolon
        // shows whole, and parts after a second semicolon are dropped.
        String[] parts = tip.split(";");
        tip = parts[0];
        if (parts.length > 1) {
            tip += " " + parts[1];
        }
        mTipOfTheDay.setText(tip);

        // Set on every resume so the title comes back when the user returns from a pushed screen.
        setToolbarTitle(getString(R.string.home_energy_advice));
    }

    @OnClick(R.id.fragment_tracker_menu_efficient_row)
    protected void showEnergyEfficient() {
        tracker.trackPage(Tracker.PageName.ENERGY_EFFICIENT);
        Intent browse = new Intent(Intent.ACTION_VIEW);
        browse.setData(Uri
                .parse(getString(R.string.url_get_energy_efficient)));
        startActivity(browse);
    }

    @OnClick(R.id.fragment_tracker_menu_goals_row)
    protected void showEnergyGoals() {
        EnergyAdviceGoalsFragment fragment = new EnergyAdviceGoalsFragment();
        showFragment(fragment);
    }

    @OnClick(R.id.fragment_tracker_menu_tip_row)
    protected void showTipOfTheDay() {
        EnergyTipsFragment fragment = EnergyTipsFragment.newInstance();
        showFragment(fragment);
    }
}
