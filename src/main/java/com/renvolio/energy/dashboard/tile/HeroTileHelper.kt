/*
 * Builds the dashboard's hero tile inside a container the caller supplies, choosing artwork,
 * texts, spacing and click targets from the current session's account state. Each public load
 * method clears the container, inflates its own layout into it and then binds the views.
 * loadHeroTile tests the session flags in a fixed order, so the first true flag wins, and hands
 * the SME, confirmed and other-journey states to bindDirectDebitTile or bindTcoTile. Clicks go
 * through TileActions or the activity callbacks, and analytics events are sent through the
 * tracker. When no state matches, or direct-debit binding finds no account details, the container
 * is refilled with an error layout instead.
 */
package com.renvolio.energy.dashboard.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.misc.PaymentMethod
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.pushnotifications.PushNotificationManager
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.util.DateFormatter
import com.renvolio.energy.util.DateTimeFormats
import com.grppl.android.shell.CMBeon2.R

import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Keeps no state beyond its injected collaborators, and each load reads the session afresh, so one
 * instance can rebuild the tile many times.
 */
class HeroTileHelper(
        private val context: Context,
        private val sessionManager: UserSession,
        private val activityProvider: ActivityCallbacks,
        private val modelUtils: AccountInfoHelper,
        private val tracker: Tracker,
        private val pushNotificationsManager: PushNotificationManager
) {

    /**
     * Used before the first bill: the layout is fixed, and its only variation is SME artwork.
     */
    fun loadHeroTilePreFirstBill(parent: ViewGroup) {
        // Clearing first stops a second call on the same container from stacking a second tile
        // under the first.
        parent.removeAllViews()
        // With attachToRoot true, inflate returns the parent itself, so view is the container and
        // the lookups below search the children just added.
        val view: View = LayoutInflater.from(context).inflate(R.layout.tile_hero_pre_first_bill, parent, true)
        val image: ImageView = view.findViewById(R.id.tile_hero_pre_first_bill_image)
        val button: AppCompatButton = view.findViewById(R.id.tile_hero_pre_first_bill_button)

        if (sessionManager.isCurrentSme) {
            image.setImageResource(R.drawable.welcome_sme)
        }

        // The button navigates to the FAQ and then sends a navigation-click event tagged as hero
        // image, view FAQ and native link.
        button.onClick {
            activityProvider.onNavigationAction(NavigationDestination.FAQ)
            val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
            event.setNavigationElement(Tracker.NavigationElement.HERO_IMAGE)
            event.setActionType(Tracker.ActionType.VIEW_FAQ)
            event.setLabel(Tracker.Label.NATIVE_LINK)
            event.send()
        }
    }

    fun loadHeroTile(parent: ViewGroup) {
        parent.removeAllViews()
        // Here view is also the container, so each view.setOnClickListener below puts the listener
        // on the caller's ViewGroup, not on a child.
        val view: View = LayoutInflater.from(context).inflate(R.layout.tile_hero, parent, true)

        val image: ImageView = view.findViewById(R.id.tile_hero_image)
        val welcome: TextView = view.findViewById(R.id.tile_hero_welcome)
        val title: TextView = view.findViewById(R.id.tile_hero_title)
        val desc: TextView = view.findViewById(R.id.tile_hero_desc)
        val date: TextView = view.findViewById(R.id.tile_hero_date)
        val button: AppCompatButton = view.findViewById(R.id.tile_hero_button)
        val spaceTop: View = view.findViewById(R.id.space_top)
        val spaceMiddle: View = view.findViewById(R.id.space_middle)
        val spaceBottom: View = view.findViewById(R.id.space_bottom)

        // Greet the customer by first name when it is available.
        val firstName = modelUtils.getCustomerFirstName(sessionManager.accountDetails)
        // When no first name is found, the welcome text keeps its layout default.
        if (firstName != null) {
            welcome.text = context.getString(R.string.tile_hero_welcome_with_name, firstName)
        }

        // This is not a generic HERO component, as the message/action depends on account state
        if (sessionManager.isCurrentSme) {
            // SME is checked before confirmed, so an SME session that is also confirmed gets the
            // direct-debit or payment tile rather than the TCO offer.
            bindDirectDebitTile(parent, view, image, title, desc, date, button, true)
        } else if (sessionManager.isConfirmed) {
            bindTcoTile(image, title, button, spaceTop, desc, date, spaceMiddle, spaceBottom, view)
        } else if (sessionManager.isOtherJourney) {
            bindDirectDebitTile(parent, view, image, title, desc, date, button, false)
        } else if (sessionManager.isRenewal) {
            image.setImageResource(R.drawable.welcome_renew)
            val finishDate: String? = sessionManager.renewalDate
            if (finishDate != null) {
                // Calculate days between today and the renewal date
                val renewal: Calendar = MeteredProductHelper.parseJsonDate(finishDate)!!
                var daysBetween: Long = DateFormatter.daysBetween(Date(), renewal.time)
                var daysText: String = context.getString(R.string.a_day)
                // Any count of 1 or less, including 0 or a negative count for a past date, shows
                // the singular text; for example 5 gives the days string formatted with 5.
                if (daysBetween > 1) {
                    daysText = context.getString(R.string.days, daysBetween)
                }
                title.text = context.getString(R.string.tile_hero_title_renew, daysText)
                desc.setText(R.string.tile_hero_desc_renew)

                // A renewal date that falls today shows the "today" string instead of a month-year
                // date.
                var dateText: String = if (DateTimeFormats.isTodayString(finishDate)) {
                    context.getString(R.string.today)
                } else {
                    DateTimeFormats.formatMonthYear(finishDate)
                }
                date.text = dateText
            } else {
                // Without a renewal date the texts switch to the error wording, but the date view
                // is left as it is and the renewal button is still bound below.
                title.setText(R.string.tile_hero_error_renew_title)
                desc.setText(R.string.tile_hero_error_renew_desc)
            }
            button.setText(R.string.tile_hero_link_renew)
            // Both the whole tile and its button open the renewal flow, so either tap target
            // behaves the same.
            view.setOnClickListener { TileActions.openRenewal(activityProvider, tracker) }
            button.setOnClickListener { TileActions.openRenewal(activityProvider, tracker) }
        } else if (sessionManager.isSmartTariff) {
            image.setImageResource(R.drawable.welcome_smart)
            title.setText(R.string.tile_hero_title_smart)
            // The smart-tariff tile has no date, so its row is hidden.
            date.visibility = View.GONE
            desc.setText(R.string.tile_hero_desc_smart)
            button.setText(R.string.tile_hero_button_smart)
            view.setOnClickListener { TileActions.openSmartMeterOrder(activityProvider, tracker, true) }
            button.setOnClickListener { TileActions.openSmartMeterOrder(activityProvider, tracker, true) }
        } else {
            // No matching account state, show the error tile.
            parent.removeAllViews()
            // Because the container itself received click listeners in earlier loads, clearing it
            // stops the error tile from still opening a flow when tapped.
            parent.setOnClickListener(null)
            LayoutInflater.from(context).inflate(R.layout.tile_hero_error, parent, true)
        }
    }

    /**
     * Every bind counts as serving the offer: the push manager is told and a TILE_SERVED event
     * labelled TCO offer goes out before any view is set.
     */
    private fun bindTcoTile(image: ImageView, title: TextView, button: AppCompatButton, spaceTop: View, desc: TextView, date: TextView, spaceMiddle: View, spaceBottom: View, root: View) {
        pushNotificationsManager.setTocOfferServed()

        var event = tracker.newEvent(Tracker.EventType.TILE_SERVED)
        event.setLabel(Tracker.Label.TCO_OFFER)
        event.send()

        image.setImageResource(R.drawable.welcome_tco)
        title.text = context.getString(R.string.tile_hero_title_tco)
        button.setText(R.string.tile_hero_link_tco)
        // The offer layout hides the description, date and middle space and shows the top and
        // bottom spacers, so the tile keeps its height without the text rows.
        spaceTop.visibility = View.VISIBLE
        desc.visibility = View.GONE
        date.visibility = View.GONE
        spaceMiddle.visibility = View.GONE
        spaceBottom.visibility = View.VISIBLE

        root.setOnClickListener { TileActions.openTco(activityProvider, tracker, pushNotificationsManager) }
        button.setOnClickListener { TileActions.openTco(activityProvider, tracker, pushNotificationsManager) }
    }

    /**
     * @param isSme true to show the SME artwork
     */
    private fun bindDirectDebitTile(parent: ViewGroup, view: View, image: ImageView, title: TextView, desc: TextView, date: TextView, button: AppCompatButton, isSme: Boolean) {
        // The payment method id stays null when either the account details or their inner details
        // are missing; getPaymentMethodType then decides how null is classified.
        val detailsData = sessionManager.accountDetails
        val accountDetails = detailsData?.details
        val paymentMethodId: Int? = if (detailsData != null && accountDetails != null) accountDetails.paymentMethodId else null
        val paymentMethodType = modelUtils.getPaymentMethodType(paymentMethodId)
        if (paymentMethodType.isAnyDirectDebit()) {
            val directDebitDetails = sessionManager.directDebitDetails?.directDebitDetails
            if (isSme) {
                image.setImageResource(R.drawable.welcome_sme_dd)
            } else {
                image.setImageResource(R.drawable.welcome_dd)
            }
            // A variable direct debit needs only a collection date. Without one, the description
            // shows the error text and the date row is hidden.
            if (paymentMethodType == PaymentMethod.VARIABLE_DIRECT_DEBIT) {
                title.text = context.getString(R.string.tile_hero_title_direct_debit_vdd)
                if (directDebitDetails?.date != null) {
                    date.text = DateTimeFormats.formatMonthYear(directDebitDetails.date)
                } else {
                    desc.setText(R.string.tile_hero_direct_debit_desc_error_vdd)
                    date.visibility = View.GONE
                }
                button.setText(R.string.tile_hero_button_variable_direct_debit)
                view.setOnClickListener { TileActions.openChangePaymentDetails(activityProvider, tracker, true) }
                button.setOnClickListener { TileActions.openChangePaymentDetails(activityProvider, tracker, true) }
            } else {
                // A fixed direct debit needs both an amount and a date for the amount title. For
                // example, an amount with a null date falls back to the variable title, the error
                // description and a hidden date.
                if (directDebitDetails?.amount != null && directDebitDetails.date != null) {
                    title.text = context.getString(R.string.tile_hero_title_direct_debit, directDebitDetails.amount)
                    date.text = DateTimeFormats.formatMonthYear(directDebitDetails.date)
                } else {
                    title.text = context.getString(R.string.tile_hero_title_direct_debit_vdd)
                    desc.setText(R.string.tile_hero_direct_debit_desc_error)
                    date.visibility = View.GONE
                }
                button.setText(R.string.tile_hero_button_fixed_direct_debit)
                view.setOnClickListener { TileActions.openDirectDebit(activityProvider, tracker, true) }
                button.setOnClickListener { TileActions.openDirectDebit(activityProvider, tracker, true) }
            }
        } else {
            // No account details available
            if (sessionManager.accountDetails == null) {
                parent.removeAllViews()
                LayoutInflater.from(context).inflate(R.layout.tile_hero_error, parent, true)
            } else {
                // Account details present but payment method is not direct debit
                if (isSme) {
                    image.setImageResource(R.drawable.welcome_sme)
                } else {
                    image.setImageResource(R.drawable.welcome_map)
                }
                title.setText(R.string.tile_hero_title_payment)
                desc.setText(R.string.tile_hero_desc_payment)
                button.setText(R.string.navigation_make_payment)
                // The payment prompt has no date, so the date row is hidden, and both the tile and
                // its button lead to the make-payment flow.
                date.visibility = View.GONE
                view.setOnClickListener { TileActions.openMakePayment(activityProvider, tracker, true) }
                button.setOnClickListener { TileActions.openMakePayment(activityProvider, tracker, true) }
            }
        }
    }

}
