/*
 * Renders the large timeline card that shows the registration start date and the account
 * reference. The card layout is inflated once into the content frame when the holder is built, and
 * bind only rewrites texts on those views, so a recycled holder reuses them. bind fills the date
 * and account line, shows the logo and draws the indicator column. It then swaps the date for the
 * completed label when the card's bottom tone is DARK.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.bills.ids.ResourceIds

import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.switchtracker.timeline.CardBuilder
import com.renvolio.energy.switchtracker.timeline.TimelineListener
import com.renvolio.energy.util.DateTimeFormats
import com.renvolio.energy.util.TextSpanHelper
import com.grppl.android.shell.CMBeon2.R

class LargeViewHolder(cardType: CardBuilder.CardType, container: View) : TimelineCardViewHolder(cardType, container) {

    init {

        // attachToRoot is true, so the layout becomes a child of the content frame at once; bind
        // never clears this frame, so every findViewById there relies on this single inflation.
        LayoutInflater.from(itemView.context).inflate(R.layout.view_timeline_card_large, itemView.findViewById<FrameLayout>(ResourceIds.view_timeline_card_container_content) as ViewGroup, true)
    }

    /**
     * DESCRIPTION : Show the card the with start supply mode
     */
    override fun bind(billingAccount: BillingAccount, card: CardBuilder.Card, listener: TimelineListener?) {

        // parseJsonDate can yield null, and the ?.time below then hands null to formatLongDate
        // before confirmedDateOrDefault sees the result.
        val registrationStartDate = MeteredProductHelper.parseJsonDate(CardBuilder.INSTANCE.getRegistrationStartDate(billingAccount))
        val contractNumber: String = TextSpanHelper.nullToEmpty(billingAccount.accountReference)

        itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_date).text = confirmedDateOrDefault(DateTimeFormats.formatLongDate(registrationStartDate?.time))
        // Only the contract number inside the formatted sentence gets the bold spans.
        itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_account).text = TextSpanHelper.boldSpans(getFormattedString(R.string.timeline_card_start_account, contractNumber), contractNumber)

        itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_logo).visibility = View.VISIBLE

        val indicatorTop = itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_top)
        val indicatorCircle = itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_circle)
        val indicatorBottom = itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_bottom)

        // true is passed here, unlike the supply start card.
        fillIndicator(card, indicatorTop, indicatorCircle, indicatorBottom, true)
        // This check must stay after the date is first set, because it overwrites that text; with
        // a DARK bottom tone the registration date is never shown.
        if (card.bottom == CardBuilder.CardTone.DARK) {
            itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_date).text = getString(R.string.timeline_card_date_completed)
        }
    }
}
