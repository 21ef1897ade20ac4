/*
 * Binds the pager, the tab layout and the scroll view of a MeterReadDualFragment, and keeps the
 * fragment so unbind can release those views later.
 */
package com.renvolio.energy.meter;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.grppl.android.shell.CMBeon2.R;

public class MeterReadDualFragment_ViewBinding implements Unbinder {
    private MeterReadDualFragment target;

    public MeterReadDualFragment_ViewBinding(MeterReadDualFragment target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_dual_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_dual_tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_meter_read_dual_scroll, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        MeterReadDualFragment target = this.target;
        // A second unbind call finds target already null and returns, so clearing happens at most
        // once.
        if (target == null) return;
        this.target = null;
        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mScrollView = null;
    }
}
