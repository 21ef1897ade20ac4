/*
 * Horizontal bar of tabs, each inflated from one item layout and appended in addTab order. The
 * child index serves as the tab position: setSelectedTab, showBadge and hideBadge find tabs with
 * getChildAt, and a click passes its own position, so positions given to addTab should match the
 * order tabs are added. selectedTab holds the one view currently marked.
 */
package com.renvolio.energy.switchtracker.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.grppl.android.shell.CMBeon2.R

/**
 * Bottom navigation bar made of tabs, each with an icon, a title, a selection indicator and a badge.
 */
class SwitchTrackerBottomNavigationView constructor(
        context: Context?,
        attrs: AttributeSet?
)
    : LinearLayout(context, attrs) {

    /**
     * Null before any selection, or after setSelectedTab gets an index with no child.
     */
    private var selectedTab: View? = null

    private var listener: OnTabSelectedListener? = null

    /**
     * Undoes selectTab on icon, title and indicator; a null view is ignored.
     */
    private fun deselectTab(view: View?) {
        view?.findViewById<AppCompatImageView>(R.id.item_switch_tracker_bottom_navigation_tab_icon)?.isSelected = false
        view?.findViewById<AppCompatTextView>(R.id.item_switch_tracker_bottom_navigation_tab_title)?.isSelected = false

        view?.findViewById<View>(R.id.item_switch_tracker_bottom_navigation_tab_indicator)?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
    }

    private fun selectTab(view: View?) {
        view?.findViewById<AppCompatImageView>(R.id.item_switch_tracker_bottom_navigation_tab_icon)?.isSelected = true
        view?.findViewById<AppCompatTextView>(R.id.item_switch_tracker_bottom_navigation_tab_title)?.isSelected = true

        view?.findViewById<View>(R.id.item_switch_tracker_bottom_navigation_tab_indicator)?.setBackgroundColor(ContextCompat.getColor(context, R.color.onboarding_selected))
    }

    fun addTab(@StringRes title: Int, @DrawableRes icon: Int, position: Int) {
        LayoutInflater.from(context).inflate(R.layout.item_switch_tracker_bottom_navigation_tab, this, false).apply {
            // New tabs start with a transparent indicator, the same look deselectTab gives.
            findViewById<View>(R.id.item_switch_tracker_bottom_navigation_tab_indicator).setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

            findViewById<AppCompatImageView>(R.id.item_switch_tracker_bottom_navigation_tab_icon).setImageResource(icon)
            findViewById<AppCompatTextView>(R.id.item_switch_tracker_bottom_navigation_tab_title).setText(title)

            // Zero width with weight 1 splits the bar evenly among all tabs.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            // The selection changes before the listener runs, so the listener already sees the new
            // tab marked.
            setOnClickListener {
                setSelectedTab(position)
                listener?.onTabSelected(position)
            }
        }.also { addView(it) }
    }

    /**
     * The cast to RelativeLayout.LayoutParams needs a valid index and an icon inside a
     * RelativeLayout, or it throws.
     */
    fun hideBadge(index: Int) {
        val badge = getChildAt(index)
                ?.findViewById<View>(R.id.item_switch_tracker_bottom_navigation_tab_badge)
        badge?.visibility = View.GONE

        val iconLayoutParams = getChildAt(index)?.findViewById<AppCompatImageView>(R.id.item_switch_tracker_bottom_navigation_tab_icon)
                ?.layoutParams as RelativeLayout.LayoutParams
        iconLayoutParams.let {
            it.rightMargin = 0
            it.topMargin = 0
        }
    }

    /**
     * The old tab is cleared first, so at most one tab looks selected. Example: selecting 2, then
     * 0, deselects child 2 and selects child 0.
     */
    fun setSelectedTab(index: Int) {
        deselectTab(selectedTab)

        val view = getChildAt(index)
        selectTab(view)

        selectedTab = view
    }

    fun showBadge(index: Int) {
        val badge = getChildAt(index)
                ?.findViewById<View>(R.id.item_switch_tracker_bottom_navigation_tab_badge)
        badge?.visibility = View.VISIBLE

        // Moves the icon by one dimension on both its right and top margins; hideBadge sets both
        // back to 0.
        val margin = resources.getDimension(R.dimen.margin_switch_tracker_bottom_navigation_tab_icon).toInt()
        val iconLayoutParams = getChildAt(index)?.findViewById<AppCompatImageView>(R.id.item_switch_tracker_bottom_navigation_tab_icon)
                ?.layoutParams as RelativeLayout.LayoutParams
        iconLayoutParams.let {
            it.rightMargin = margin
            it.topMargin = margin
        }
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

}
