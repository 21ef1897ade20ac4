package com.renvolio.energy.misc.advices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

/**
 * One page of the energy goals: a card whose first page shows the goal and whose second page, shown
 * by a tap, shows what it saves. The goal is an energy_goals entry, "title;saving".
 */
public class EnergyGoalFragment extends BaseFragment {

    private static final String ARG_GOAL = "EnergyGoalFragment.ARG_GOAL";

    @BindView(R.id.customEnergyGoal_firstPage)
    LinearLayout mFirstPage;
    @BindView(R.id.customEnergyGoal_secondPage)
    View mSecondPage;
    @BindView(R.id.customEnergyGoal_title)
    TextView mTitleTextView;
    @BindView(R.id.customEnergyGoal_money)
    TextView mMoneyTextView;
    @BindView(R.id.customEnergyGoal_image)
    ImageView mImageImageView;
    @BindView(R.id.customEnergyGoal_container)
    LinearLayout mGoalsContainer;

    public static EnergyGoalFragment newInstance(String goal) {
        EnergyGoalFragment fragment = new EnergyGoalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GOAL, goal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_energy_goal, container, false);
        ButterKnife.bind(this, view);

        String[] parts = getArguments().getString(ARG_GOAL).split(";");
        mTitleTextView.setText(parts[0]);
        mMoneyTextView.setText(parts.length > 1 ? parts[1] : "");
        mGoalsContainer.setOnClickListener(v -> showPage(mFirstPage.getVisibility() != View.VISIBLE));
        return view;
    }

    private void showPage(boolean first) {
        mFirstPage.setVisibility(first ? View.VISIBLE : View.GONE);
        mSecondPage.setVisibility(first ? View.GONE : View.VISIBLE);
    }

    /**
     * The pager is moving: the card turns back to its first page.
     */
    public void onPagerScrolled() {
        if (mFirstPage != null) {
            showPage(true);
        }
    }
}
