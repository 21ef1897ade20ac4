package com.renvolio.energy.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.common.BaseFragment;

/**
 * The onboarding carousel: the five OnboardingFragment pages in a pager, each page tracked when it
 * shows. The last page's answer ends the onboarding.
 */
public final class OnboardingPageFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    /**
     * The page names of pages 0 to 4, in the order the analytics section lists them.
     */
    private static final Tracker.PageName[] PAGE_NAMES = {
            Tracker.PageName.ONBOARDING_PROGRESS,
            Tracker.PageName.ONBOARDING_METER_READINGS,
            Tracker.PageName.ONBOARDING_LOOP,
            Tracker.PageName.ONBOARDING_TALK_US,
            Tracker.PageName.ONBOARDING_NOTIFICATIONS,
    };

    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(inflater.getContext());
        // The pager keeps its pages' state under its id.
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return OnboardingFragment.Companion.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGE_NAMES.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tracker.trackPage(PAGE_NAMES[position]);
            }
        });
        tracker.trackPage(PAGE_NAMES[0]);
        return pager;
    }

    public static final class Companion {
        private Companion() {
        }

        public OnboardingPageFragment create() {
            return new OnboardingPageFragment();
        }
    }
}
