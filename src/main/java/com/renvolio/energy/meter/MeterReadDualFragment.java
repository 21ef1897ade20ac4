/*
 * Presents meter reading entry for an account with both fuels as three tabs (both, electricity and
 * gas), each backed by a MeterReadChildFragment page in a ViewPager. setupTabs wires the tabs and
 * the pager to follow each other. Every page change passes through onTabChangeRequested, which
 * compares the page shown (selectedPage) with the last accepted page (currentPage). When the page
 * being left holds unsaved readings, a dialog asks the user, and onDialogResult either moves back
 * to currentPage or clears that page's readings and accepts the new one. Tab selections also
 * switch the tab font and send analytics events.
 */
package com.renvolio.energy.meter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.analytics.Tracker.ActionType;
import com.renvolio.energy.analytics.Tracker.EventBuilder;
import com.renvolio.energy.analytics.Tracker.EventType;
import com.renvolio.energy.analytics.Tracker.Label;
import com.renvolio.energy.common.CommonDialogFragment;
import com.renvolio.energy.meter.MeterReadChildFragment.AccountType;
import com.renvolio.energy.meter.widget.RegisterView;
import com.google.android.material.tabs.TabLayout;
import com.grppl.android.shell.CMBeon2.R;

import javax.inject.Inject;

public class MeterReadDualFragment extends MeterReadFormFragment implements CommonDialogFragment.ConfirmListener, RegisterView.Callback {

    @Inject
    Tracker analytics;

    @BindView(R.id.fragment_meter_read_dual_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.fragment_meter_read_dual_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.fragment_meter_read_dual_scroll)
    ScrollView mScrollView;

    private MeterReadPagerAdapter pagerAdapter;
    /**
     * Indexed by tab position 0 to 2 and filled by createTabView, so setTabFont can restyle the
     * text of whichever tab changes.
     */
    private TextView tabViews[];
    /**
     * The last page the user was allowed to move to. It changes only when the page being left had
     * no unsaved changes or the dialog was confirmed.
     */
    private int currentPage = 0;
    /**
     * The page most recently shown by the pager, which may be ahead of currentPage while the
     * dialog is open.
     */
    private int selectedPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meter_read_dual, container, false);
        ButterKnife.bind(this, view);
        setupTabs();
        return view;
    }

    private void selectInitialTab() {
        // Without arguments the pager stays on the both tab at position 0; newInstanceForType sets
        // this key so the fragment opens on the matching fuel tab.
        if (getArguments() != null && getArguments().containsKey("arg_select_type")) {
            AccountType account = (AccountType) getArguments().get("arg_select_type");
            switch (account) {
                case TYPE_ELECTRICITY:
                    selectTab(1);
                    break;
                case TYPE_GAS:
                    selectTab(2);
                    break;
            }
        }
    }

    private void notifyChildAt(int position) {
        MeterReadChildFragment child = (MeterReadChildFragment) pagerAdapter.getItem(position);
        child.resetAllMeterViews();
    }

    private void setupTabs() {
        EventBuilder builder = analytics.newEvent(EventType.GENERIC_CLICK);
        builder.setActionType(ActionType.TOGGLE);
        builder.setLabel(Label.DUAL);
        builder.send();

        // Allocated before the tabs are created, because createTabView stores into it; its size
        // matches the three tabs added below.
        tabViews = new TextView[3];
        TabLayout.Tab tabBoth = mTabLayout.newTab();
        tabBoth.setCustomView(createTabView(R.string.account_type_both, R.drawable.ic_gas_electric_tab_selector, 0));
        mTabLayout.addTab(tabBoth);

        TabLayout.Tab tabElectricity = mTabLayout.newTab();
        tabElectricity.setCustomView(createTabView(R.string.account_type_electricity, R.drawable.ic_electricity_tab_selector, 1));
        mTabLayout.addTab(tabElectricity);

        TabLayout.Tab tabGas = mTabLayout.newTab();
        tabGas.setCustomView(createTabView(R.string.account_type_gas, R.drawable.ic_gas_tab_selector, 2));
        mTabLayout.addTab(tabGas);

        pagerAdapter = new MeterReadPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps the selected tab in step with pager swipes, while the tab listener below moves the
        // pager when a tab is tapped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                setTabFont(tabViews[tab.getPosition()], R.font.brix_sans_family_bold);
                trackTabToggle(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns the tab being left to the regular font, paired with the bold font set on
                // the newly selected tab.
                setTabFont(tabViews[tab.getPosition()], R.font.brix_sans_family);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                // A change back to the page already accepted is ignored here, so the dialog does
                // not reopen. This happens when selectTab restores currentPage after the dialog's
                // cancel.
                if (currentPage != selectedPage) {
                    onTabChangeRequested();
                }
            }
        });
        // The first added tab starts selected before the listener is attached, so its bold font is
        // applied here directly.
        setTabFont(tabViews[0], R.font.brix_sans_family_bold);
        selectInitialTab();
    }

    private View createTabView(int titleId, int iconId, int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab, mTabLayout, false);
        TextView text = view.findViewById(R.id.custom_tab_text);
        text.setText(titleId);
        text.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        tabViews[position] = text;
        return view;
    }

    private boolean hasUnsavedChanges() {
        // Checks the page being left, not the one just shown, since currentPage has not been
        // updated yet.
        MeterReadChildFragment child = (MeterReadChildFragment) pagerAdapter.getItem(currentPage);
        return child.hasUnsavedChanges();
    }

    public static MeterReadDualFragment newInstance() {
        return new MeterReadDualFragment();
    }

    public static MeterReadDualFragment newInstanceForType(AccountType selectType) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("arg_select_type", selectType);
        MeterReadDualFragment fragment = new MeterReadDualFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void selectTab(int position) {
        selectedPage = position;
        mTabLayout.getTabAt(position).select();
        mViewPager.setCurrentItem(position);
        setTabFont(tabViews[position], R.font.brix_sans_family_bold);
    }

    private void setTabFont(TextView view, int fontId) {
        view.setTypeface(ResourcesCompat.getFont(getContext(), fontId));
    }

    private void onTabChangeRequested() {
        // ask before leaving a tab that holds entered readings
        if (hasUnsavedChanges()) {
            CommonDialogFragment.newInstance(getString(R.string.meter_read_leaving_screen), getString(R.string.enter_meter_reading_continue), getString(R.string.enter_meter_reading_cancel), false)
                    .show(getChildFragmentManager(), "CommonDialogFragment");
            onIncompleteClicked();
        } else {
            currentPage = selectedPage;
        }
    }

    private void trackTabToggle(int position) {
        // Positions outside 0 to 2 leave the label null, and the event is still sent.
        Label label = null;
        switch (position) {
            case 0:
                label = Label.DUAL;
                break;

            case 1:
                label = Label.ELECTRICITY;
                break;

            case 2:
                label = Label.GAS;
                break;
        }

        EventBuilder builder = analytics.newEvent(EventType.GENERIC_CLICK);
        builder.setActionType(ActionType.TOGGLE);
        builder.setLabel(label);
        builder.send();
    }

    @Override
    public void onFocusChanged(boolean focused) {

    }

    @Override
    public void onErrorChanged(boolean hasError) {

    }

    @Override
    public void onInfoChanged(boolean visible, LinearLayout meterInfoSerial) {
        // Passes the scroll view and the serial info layout to scrollToViewDelayed so the info is
        // brought into view.
        scrollToViewDelayed(mScrollView, meterInfoSerial);
    }

    @Override
    public void onDialogResult(CommonDialogFragment.DialogAction action, int requestCode) {
        switch (action) {
            case NEGATIVE:
                // Cancel: returning the tabs and the pager to currentPage raises a page change
                // equal to currentPage, which onPageSelected ignores, so the entered readings are
                // kept.
                selectTab(currentPage);
                onCancelClicked();
                break;
            case POSITIVE:
                // Continue: clears the readings on the page being left, then accepts the new page.
                // For example, leaving electricity (1) for gas (2) resets page 1 and sets
                // currentPage to 2.
                notifyChildAt(currentPage);
                currentPage = selectedPage;
                onContinueClicked();
                break;
        }
    }

    @Override
    public void onEditingFinished() {
        onSerialNumberHelpClicked();
    }
}
