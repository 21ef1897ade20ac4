/*
 * Builds and drives a collapsing app bar screen. createView inflates the layout, caches its views
 * and stores the context, so it must run first. The setters for colors, icon, tint, logo
 * visibility and fixed height only store values, which configure and attachToolbar read later, so
 * they must be called before those. configure styles the titles and adds a scroll listener that
 * fades the large header and logo out as the small title fades in; it applies the toolbar color
 * and app bar height after the first layout. attachToolbar hands the toolbar to the
 * ActivityCallbacks given through setActivityProvider.
 */
package com.renvolio.energy.misc

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import com.renvolio.energy.common.ActivityCallbacks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.grppl.android.shell.CMBeon2.R

class CollapsingToolbarController {

    /**
     * Assigned only in createView; every color, font and dimension lookup reads it, so calling
     * anything but a plain setter earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var activityProvider: ActivityCallbacks
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var frameLayout: FrameLayout
    private lateinit var toolbar: Toolbar
    private lateinit var logo: AppCompatImageView
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var header: LinearLayout
    private lateinit var largeTitle: TextView
    private lateinit var smallTitle: TextView
    private lateinit var headerExtraInformation: FrameLayout
    private lateinit var spaceEnd: View

    /**
     * These hold resource IDs, not resolved colors; ContextCompat resolves them only inside
     * configure, so changing them afterwards has no visible effect.
     */
    private var textColor = R.color.white
    private var backgroundColor = R.color.onboarding_red
    @DrawableRes
    private var navigationIcon = R.drawable.ic_chevron_bold_left
    private var logoTint = R.color.white
    private var logoVisible = true
    /**
     * When true, applyAppBarLayout replaces the inflated app bar height with
     * R.dimen.app_bar_height; when false the layout's own height is kept.
     */
    private var fixedAppBarHeight = true


    private fun setupAppBarListener() {
        if (logoVisible) {
            logo.visibility = View.VISIBLE
            // SRC_ATOP paints logoTint over the logo's opaque pixels and keeps its transparent
            // areas, so the shape survives the recolor.
            logo.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, logoTint), PorterDuff.Mode.SRC_ATOP))
        }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // transparency relative of scroll offset
                val alpha = 1 - (verticalOffset.toFloat() / -appBarLayout.totalScrollRange * 2)
                // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed.
                // With a range of 200 and an offset of -50, alpha = 1 - (50/200*2) = 0.5 and
                // reverseAlpha = 0.5. At -100 the header is fully faded (alpha 0, reverseAlpha 1),
                // halfway through the scroll. Past that point alpha goes negative and reverseAlpha
                // rises above 1.
                val reverseAlpha = 1 - alpha
                if (logoVisible) {
                    logo.alpha = alpha
                }
                header.alpha = alpha
                smallTitle.alpha = reverseAlpha
            }

        })
    }

    private fun applyAppBarLayout() {
        appBarLayout.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

        // apply the fixed app bar height
        if (fixedAppBarHeight) {
            val params = appBarLayout.layoutParams
            // getDimension returns pixels as a float, and toInt drops the fraction. Assigning
            // layoutParams back triggers a new layout pass with the new height.
            params.height = context.resources.getDimension(R.dimen.app_bar_height).toInt()
            appBarLayout.layoutParams = params
        }
    }

    private fun setTitles(largeTitle: String, smallTitle: String) {
        // The black weight is used for the expanded title and the bold weight for the collapsed
        // one.
        val boldTypeFace = ResourcesCompat.getFont(context, R.font.brix_sans_black)
        val lightTypeFace = ResourcesCompat.getFont(context, R.font.brix_sans_bold)

        // setup large title
        this.largeTitle.text = largeTitle
        this.largeTitle.setTextColor(ContextCompat.getColor(context, textColor))

        // setup small title
        this.smallTitle.text = smallTitle
        this.smallTitle.setTextColor(ContextCompat.getColor(context, textColor))

        // setup collapsing toolbar title
        collapsingToolbarLayout.run {
            setExpandedTitleTypeface(boldTypeFace)
            setCollapsedTitleTypeface(lightTypeFace)
            isTitleEnabled = true
            // A single space keeps the built-in title enabled while drawing no visible text. The
            // visible titles come from the largeTitle and smallTitle views, which the offset
            // listener fades.
            title = " "
            // The scrim uses the same color as the app bar, so the collapsed bar matches the
            // expanded background.
            setContentScrimColor(ContextCompat.getColor(this@CollapsingToolbarController.context, backgroundColor))
            setCollapsedTitleTextColor(ContextCompat.getColor(this@CollapsingToolbarController.context, textColor))
            // The statement after this casts the layout params, which holds only while this layout
            // is a direct child of an AppBarLayout. Its flags make it scroll with the content,
            // stop at the collapsed toolbar height, and snap to fully open or closed on release.
            setExpandedTitleColor(ContextCompat.getColor(this@CollapsingToolbarController.context, textColor))
            (layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        }
    }

    /**
     * Needs createView to have run. Each call adds another offset listener and another one-shot
     * layout listener.
     */
    fun configure(largeTitle: String, smallTitle: String) {
        setTitles(largeTitle, smallTitle)
        setupAppBarListener()

        // apply background color
        frameLayout.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

        // set the toolbar color once the container has been laid out
        frameLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself first;
                // the toolbar color and app bar height are then applied only once.
                frameLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // toolbar background color
                toolbar.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
                // apply app bar layout background and height
                applyAppBarLayout()
            }
        })
    }

    fun setFixedAppBarHeight(fixedAppBarHeight: Boolean) {
        this.fixedAppBarHeight = fixedAppBarHeight
    }

    fun setActivityProvider(activityProvider: ActivityCallbacks) {
        this.activityProvider = activityProvider
    }

    /**
     * Passing false for attachToRoot lets the caller add the returned view itself. Every lateinit
     * view field is assigned here.
     */
    fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View? {
        context = inflater.context
        return inflater.inflate(R.layout.fragment_collapsing_toolbar, container, false).apply {
            nestedScrollView = findViewById(R.id.fragment_collapsing_toolbar_nested_scrollview)
            frameLayout = findViewById(R.id.fragment_collapsing_toolbar_container)
            toolbar = findViewById(R.id.appbar_collapsing_toolbar)
            logo = findViewById(R.id.appbar_collapsing_logo)
            val logoContainer = findViewById<ViewGroup>(R.id.appbar_collapsing_logo_container)
            appBarLayout = findViewById(R.id.appbar_collapsing_layout)
            collapsingToolbarLayout = findViewById(R.id.appbar_collapsing_toolbar_layout)
            header = findViewById(R.id.appbar_collapsing_header)
            largeTitle = findViewById(R.id.appbar_collapsing_title_large)
            smallTitle = findViewById(R.id.appbar_collapsing_title_small)
            spaceEnd = findViewById(R.id.appbar_collapsing_space_end)
            headerExtraInformation = findViewById(R.id.appbar_collapsing_header_extra_information)
        }
    }

    fun addHeaderExtraView(extraHeaderInformation: View) {
        // Each call appends another child, and the container stays visible once shown.
        headerExtraInformation.visibility = View.VISIBLE
        headerExtraInformation.addView(extraHeaderInformation)
    }

    fun setBackgroundColor(colorRes: Int) {
        backgroundColor = colorRes
    }

    fun setTextColor(colorRes: Int) {
        textColor = colorRes
    }

    fun setNavigationIcon(@DrawableRes navigationIconRes: Int) {
        navigationIcon = navigationIconRes
    }

    fun setLargeTitleTextSize(sizeRes: Int) {
        // getDimension has already converted the dp or sp value to pixels, so the size is set in
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        largeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(sizeRes))
    }

    fun setLogoTint(@ColorRes colorRes: Int) {
        logoTint = colorRes
    }

    fun setLogoVisible(visible: Boolean) {
        logoVisible = visible
    }

    fun setFillViewport(boolean: Boolean) {
        nestedScrollView.isFillViewport = boolean
    }

    fun attachToolbar() {
        // setActivityProvider must be called first; otherwise the lateinit field throws.
        activityProvider.setToolbar(toolbar)
        activityProvider.setHomeButton(true, navigationIcon)
        spaceEnd.visibility = View.VISIBLE
    }
}
