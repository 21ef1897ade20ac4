/*
 * Shows a migration banner only while the injected user session reports that migration has started
 * or been created, and hides itself otherwise. During XML construction it injects its
 * dependencies, reads a colour style and a dismissible flag from the layout attributes, and checks
 * visibility straight away only when the flag is false. Each visibility check either sets GONE or
 * sets VISIBLE and populates the banner; the banner layout is inflated only once and coloured by
 * the chosen style. The close icon logs a tracker event and hides the view, and the call-to-action
 * logs an event and opens a URL from string resources.
 */
package com.renvolio.energy.misc.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.bills.ids.ResourceIds
import app.bills.res.generated.ids.StyleableIds

import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.common.ActivityCallbacks as ActivityProvider
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.util.AppUtils
import com.grppl.android.shell.CMBeon2.R

import javax.inject.Inject

import org.jetbrains.anko.sdk27.coroutines.onClick

class EonNextBannerLayout : FrameLayout {

    /**
     * Maps the integer style attribute to a colour scheme; type is the raw value read from XML.
     */
    enum class BannerStyle(val type: Int) {
        WHITE(0),
        TURQUOISE(1);

        companion object {
            /**
             * Only TURQUOISE's value 1 selects TURQUOISE; null, 0 or any other number such as 7
             * falls back to WHITE.
             */
            fun fromType(type: Int?): BannerStyle {
                return when (type) {
                    TURQUOISE.type -> TURQUOISE
                    else -> WHITE
                }
            }
        }
    }

    /**
     * Filled in by the injection in initialize and read only inside the banner's click handlers.
     */
    @Inject
    lateinit var tracker: Tracker

    /**
     * Read by updateVisibility, which can run inside the constructor, so injection in initialize
     * has to happen before that call.
     */
    @Inject
    lateinit var sessionManager: UserSession

    /**
     * Reassigned from the hosting context each time a child view is added.
     */
    var activityProvider: ActivityProvider? = null

    /**
     * When false, initialize runs the visibility check itself; otherwise the view keeps its XML
     * visibility until a caller invokes updateVisibility.
     */
    private var dismissible: Boolean? = false

    private var bannerStyle: BannerStyle = BannerStyle.WHITE

    /**
     * Stays true once populateView has inflated the layout, so repeated visible checks reuse the
     * existing children instead of adding duplicates.
     */
    private var bannerInflated = false

    /**
     * Only the XML-inflation constructor is provided, and it passes 0 as the default style.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs, 0)
    }

    /**
     * Injection must come first because the dismissible == false branch below reaches
     * sessionManager through updateVisibility.
     */
    private fun initialize(attrs: AttributeSet?, defStyle: Int) {
        (context.applicationContext as EONApplication)
                .appComponent
                .inject(this)

        // Indices used below are positions in this styleable array: 0 holds the style value and 1
        // the dismissible flag, both defaulting when absent.
        val styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.EonNextBannerLayout, defStyle, 0)

        dismissible = styledAttributes?.getBoolean(1, false)

        bannerStyle = BannerStyle.fromType(styledAttributes?.getInt(0, 0))

        // Both values are copied out before recycling, since the typed array must not be read
        // afterwards.
        styledAttributes?.recycle()

        if (dismissible == false) {
            updateVisibility()
        }
    }

    /**
     * Leaves bannerInflated set, so a later visible check shows the already populated banner again
     * without re-inflating.
     */
    fun hide() {
        visibility = View.GONE
    }

    /**
     * The first call that takes the visible branch inflates the banner layout into this view.
     */
    fun updateVisibility() {
        if (sessionManager.isMigrationStartedOrCreated()) {
            visibility = View.VISIBLE
            populateView(bannerStyle)
        } else {
            visibility = View.GONE
        }
    }

    private fun populateView(bannerStyle: BannerStyle) {
        if (bannerInflated) return
        bannerInflated = true
        // Passing this as root attaches the inflated layout and returns this view, so every
        // findViewById in the block searches the banner's own subtree.
        View.inflate(context, R.layout.view_eon_next_migration_banner, this).apply {

            // Hold colour resource ids, resolved to actual colours with ContextCompat.getColor
            // when applied.
            var backgroundColor: Int
            var textColor: Int
            var secondaryTextColor: Int
            var imageColor: Int

            when (bannerStyle) {
                BannerStyle.WHITE -> {
                    backgroundColor = R.color.white
                    textColor = R.color.rb_grey_1
                    secondaryTextColor = R.color.rb_grey_1
                    imageColor = R.color.onboarding_red
                }
                BannerStyle.TURQUOISE -> {
                    backgroundColor = R.color.turquoise
                    textColor = R.color.white
                    secondaryTextColor = R.color.white
                    imageColor = R.color.white
                }
            }

            val container = findViewById<RelativeLayout>(ResourceIds.view_dashboard_migration_banner_container)
            container.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

            val close = findViewById<AppCompatImageView>(ResourceIds.view_dashboard_migration_banner_close)
            close.setColorFilter(ContextCompat.getColor(context, imageColor), PorterDuff.Mode.SRC_ATOP)
            // Hiding here stores nothing, so the banner reappears the next time updateVisibility
            // finds migration started or created.
            close.onClick {
                tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                        .setActionType(Tracker.ActionType.CLOSE_BANNER)
                        .setNavigationElement(Tracker.NavigationElement.CLOSE)
                        .send()
                hide()
            }

            val title = findViewById<AppCompatTextView>(ResourceIds.view_dashboard_migration_banner_title)
            title.setTextColor(ContextCompat.getColor(context, textColor))

            val message = findViewById<AppCompatTextView>(ResourceIds.view_dashboard_migration_banner_message)
            message.setTextColor(ContextCompat.getColor(context, secondaryTextColor))

            val cta = findViewById<LinearLayout>(ResourceIds.view_dashboard_migration_banner_cta)
            cta.onClick {
                // Track the event
                tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                        .setActionType(Tracker.ActionType.MORE_ABOUT_YOUR_EON_NEXT_MOVE)
                        .setNavigationElement(Tracker.NavigationElement.WEB_LINK)
                        .send()
                AppUtils.openUrl(context, context.getString(R.string.url_eon_next_about))
            }

            val ctaIcon = findViewById<AppCompatImageView>(ResourceIds.view_dashboard_migration_banner_cta_icon)
            ctaIcon.setColorFilter(ContextCompat.getColor(context, imageColor), PorterDuff.Mode.SRC_ATOP)

            val ctaTitle = findViewById<AppCompatTextView>(ResourceIds.view_dashboard_migration_banner_cta_title)
            // The CTA title takes imageColor rather than textColor; for WHITE that makes it
            // onboarding_red while the title stays rb_grey_1.
            ctaTitle.setTextColor(ContextCompat.getColor(context, imageColor))

        }
    }

    override fun onViewAdded(view: View?) {
        super.onViewAdded(view)

        // Also fires for the banner layout attached during populateView, and the cast requires the
        // context to implement ActivityProvider.
        activityProvider = context as ActivityProvider
    }
}
