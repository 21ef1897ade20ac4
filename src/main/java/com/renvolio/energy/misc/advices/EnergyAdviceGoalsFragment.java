/*
 * Shows the energy goals as swipeable pages, one per entry in the goals string array, with a label
 * giving the current page and the total. onCreate injects the tracker, then onCreateView inflates
 * the layout, binds mPager and mPageNumber and only then builds the adapter, because setupPager
 * reads both views and the tracker. The nested adapter holds the pager, the array, the label and
 * its format. It listens to its own pager, rewrites the label on each selection and tells goal
 * pages when the pager scrolls.
 */
package com.renvolio.energy.misc.advices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;
import com.grppl.android.shell.CMBeon2.R;

public class EnergyAdviceGoalsFragment extends BaseFragment {

    @BindView(R.id.trackerGoals_pager)
    ViewPager mPager;
    @BindView(R.id.trackerGoals_number)
    TextView mPageNumber;

    /**
     * Set from outside before onCreateView runs; setupPager dereferences it, so the injection in
     * onCreate must come first.
     */
    Tracker tracker;

    private void setupPager() {
        tracker.trackPage(Tracker.PageName.ENERGY_GOALS);

        final String[] goals = getResources().getStringArray(R.array.energy_goals);
        // The constructor registers the adapter as the pager's page change listener and writes the
        // first label, so no separate listener setup is needed here.
        GoalsPagerAdapter adapter = new GoalsPagerAdapter(this, mPager, goals, mPageNumber,
                getString(R.string.energy_goal_page_format));
        mPager.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(getString(R.string.title_energy_goals));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracker_goals, container, false);
        ButterKnife.bind(this, view);

        setupPager();

        return view;
    }

    /**
     * Pages are created through this fragment's child fragment manager, so they are nested inside
     * it; FragmentStatePagerAdapter keeps only saved state for pages it removes.
     */
    private static class GoalsPagerAdapter extends FragmentStatePagerAdapter
            implements ViewPager.OnPageChangeListener {
        private final ViewPager pager;
        private final String[] goals;
        private final TextView pageNumberView;
        private final String pageFormat;

        GoalsPagerAdapter(Fragment fragment, ViewPager pager, String[] goals,
                          TextView pageNumberView, String pageFormat) {
            super(fragment.getChildFragmentManager());
            this.pager = pager;
            this.goals = goals;
            this.pageFormat = pageFormat;
            this.pageNumberView = pageNumberView;
            pager.setOnPageChangeListener(this);
            // The pager starts on its first page, so the label starts at 1; for a 4-goal array the
            // format receives 1 and 4.
            pageNumberView.setText(String.format(pageFormat, 1, goals.length));
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
            // Notify the current page and its neighbours
            EnergyGoalFragment fragment =
                    (EnergyGoalFragment) instantiateItem(pager, i);
            // instantiateItem returns the page already held for that position or creates it
            // through getItem; the cast holds only while getItem yields EnergyGoalFragment.
            if (fragment != null) {
                fragment.onPagerScrolled();
            }
            // Neighbours stay inside 0..getCount() - 1, so the first and last pages skip the side that
            // does not exist.
            if (i > 0) {
                fragment = (EnergyGoalFragment) instantiateItem(
                        pager, i - 1);
                if (fragment != null) {
                    fragment.onPagerScrolled();
                }
            }
            if (i < getCount() - 1) {
                fragment = (EnergyGoalFragment) instantiateItem(
                        pager, i + 1);
                if (fragment != null) {
                    fragment.onPagerScrolled();
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Positions start at 0, so one is added: selecting position 2 of 4 goals passes 3 and
            // 4 to the format.
            pageNumberView.setText(String.format(pageFormat, position + 1, goals.length));
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public int getCount() {
            return goals.length;
        }

        @Override
        public Fragment getItem(int position) {
            // position indexes goals directly, so getCount() must keep returning goals.length.
            return EnergyGoalFragment.newInstance(goals[position]);
        }
    }
}
