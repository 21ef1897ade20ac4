/*
 * Timeline card holder whose content is a single button that lets the user switch to a different
 * billing account. The init block inflates the button layout into the card's shared content frame
 * once per holder. bind then hides the logo and the three timeline indicator images and sends
 * button clicks to the listener.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.switchtracker.timeline.CardBuilder
import com.renvolio.energy.switchtracker.timeline.TimelineListener
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class AccountSelectorViewHolder(cardType: CardBuilder.CardType, container: View) :
        TimelineCardViewHolder(cardType, container) {

    init {
        val inflater = LayoutInflater.from(itemView.context)

        // attachToRoot is true, so the button layout goes straight into the content frame, and
        // bind finds the button there by id.
        inflater.inflate(R.layout.view_timeline_card_button,
                itemView.findViewById<FrameLayout>(R.id.view_timeline_card_container_content) as ViewGroup, true)
    }

    override fun bind(
            billingAccount: BillingAccount,
            card: CardBuilder.Card,
            listener: TimelineListener?) {
        itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_container_logo)
                .visibility = View.GONE
        itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_container_indicator_top)
                .visibility = View.GONE
        itemView
                .findViewById<AppCompatImageView>(R.id.view_timeline_card_container_indicator_circle)
                .visibility = View.GONE
        itemView
                .findViewById<AppCompatImageView>(R.id.view_timeline_card_container_indicator_bottom)
                .visibility = View.GONE

        // Each bind replaces the previous click handler. With a null listener a click does
        // nothing, and bind does not use billingAccount or card.
        itemView.findViewById<AppCompatButton>(R.id.view_timeline_card_button).onClick {
            listener?.onSelectDifferentAccount()
        }
    }
}
