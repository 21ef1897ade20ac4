/*
 * Fills a large timeline card for the objection, rejection, withdrawal and cancellation states of
 * a billing account. bind inflates one shared layout into the card's content frame. It then picks
 * the title, description, chat texts and image by the holder's cardType. Lookups on the account
 * through CardBuilder and SwitchEligibility choose between electricity, gas or dual wording and
 * images. Each handled branch wires the chat button to the listener's onMessageUs with the card
 * type. After the branch, the container logo is hidden and the timeline indicator is filled from
 * the card.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.data.model.userdetails.ProductStatus
import com.renvolio.energy.data.model.userdetails.RegistrationStatus
import com.renvolio.energy.switchtracker.SwitchEligibility
import com.renvolio.energy.switchtracker.timeline.TimelineListener
import com.renvolio.energy.switchtracker.timeline.CardBuilder
import com.renvolio.energy.switchtracker.timeline.CardBuilder.Card
import com.renvolio.energy.switchtracker.timeline.CardBuilder.CardType
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The cardType passed to the constructor decides which branch of bind runs, and the container view
 * goes straight to the base holder.
 */
internal class ObjectionRejectionCancellationViewHolder(
		cardType: CardType,
		container: View) : TimelineCardViewHolder(cardType, container) {

	override fun bind(billingAccount: BillingAccount, card: Card, listener: TimelineListener?) {
		val layoutInflater = LayoutInflater.from(itemView.context)
        val contentContainer = itemView.findViewById<FrameLayout>(R.id.view_timeline_card_container_content) as ViewGroup
		// Inflating with attachToRoot true makes the layout's views children of itemView, so every
		// findViewById call below can reach them by id; doing those lookups before this inflate
		// would not find them.
		layoutInflater.inflate(R.layout.view_timeline_card_large_objection_rejection_cancellation, contentContainer, true)

		when (cardType) {

			CardType.OBJECTION -> {
				// True only when the account's electricity registration status is OBJECTION; any
				// other account gets the gas description below.
				val hasElectricityObjection = CardBuilder.INSTANCE.hasElectricityRegistrationStatus(billingAccount, RegistrationStatus.OBJECTION)

                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_title).setText(getString(R.string.timeline_card_objection_title))
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_description).setText(getString(if (hasElectricityObjection) R.string.timeline_card_objection_electricity_description else R.string.timeline_card_objection_gas_description))
                itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_large_image).setImageResource(R.drawable.ic_timeline_rejection)

                // The listener is nullable, so a tap with no listener attached does nothing.
                itemView.findViewById<RelativeLayout>(R.id.view_timeline_card_large_chat_button).onClick {
					listener?.onMessageUs(cardType)
				}
			}

			CardType.REJECTION -> {
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_title).setText(getString(R.string.timeline_card_rejection_title))
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_description).setText(getString(R.string.timeline_card_rejection_description))
                // Unlike the objection branch, rejection sets the chat title and description texts
                // explicitly.
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_chat_title).setText(getString(R.string.timeline_card_rejection_chat_title))
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_chat_description).setText(getString(R.string.timeline_card_rejection_chat_description))
                itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_large_image).setImageResource(R.drawable.ic_timeline_rejection)

                itemView.findViewById<RelativeLayout>(R.id.view_timeline_card_large_chat_button).onClick {
					listener?.onMessageUs(cardType)
				}
			}

			CardType.WITHDRAWAL -> {
                // An electricity registration status of WITHDRAWAL selects the electricity icon;
                // every other account gets the gas icon.
                val imageResource = if (CardBuilder.INSTANCE.hasElectricityRegistrationStatus(billingAccount, RegistrationStatus.WITHDRAWAL)) {
					R.drawable.ic_timeline_withdrawal_elec
				} else {
					R.drawable.ic_timeline_withdrawal_gas
				}

                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_title).setText(getString(R.string.timeline_card_withdrawal_title))
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_description).setText(getString(R.string.timeline_card_withdrawal_description))
                // The withdrawal card reuses the rejection chat strings rather than having its
                // own.
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_chat_title).setText(getString(R.string.timeline_card_rejection_chat_title))
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_chat_description).setText(getString(R.string.timeline_card_rejection_chat_description))
                itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_large_image).setImageResource(imageResource)

                itemView.findViewById<RelativeLayout>(R.id.view_timeline_card_large_chat_button).onClick {
					listener?.onMessageUs(cardType)
				}
			}

			CardType.CANCELLED -> {

				// Both flags are computed up front, and the when blocks below test the dual flag
				// first, so an account where both flags are true gets the dual title and
				// description, not the electricity ones.
				val hasCancelledDualProducts = SwitchEligibility.instance.areBothProductsCancelled(billingAccount)
				val hasCancelledElectricity = CardBuilder.INSTANCE.hasProductStatus(billingAccount, ProductStatus.CANCELLED)

				val title = when {
					hasCancelledDualProducts -> R.string.timeline_card_cancelled_dual_title
					hasCancelledElectricity -> R.string.timeline_card_cancelled_electricity_title
					else -> R.string.timeline_card_cancelled_gas_title
				}

				val description = when {
					hasCancelledDualProducts -> R.string.timeline_card_cancelled_dual_description
					hasCancelledElectricity -> R.string.timeline_card_cancelled_electricity_description
					else -> R.string.timeline_card_cancelled_gas_description
				}

                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_title).setText(getString(title))
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_description).setText(getString(description))
                // Cancelled cards hide the chat title and description, yet the chat button below
                // still gets a click handler.
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_chat_title).visibility = View.GONE
                itemView.findViewById<AppCompatTextView>(R.id.view_timeline_card_large_chat_description).visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_large_image).setImageResource(R.drawable.ic_timeline_cancelled)

                itemView.findViewById<RelativeLayout>(R.id.view_timeline_card_large_chat_button).onClick {
					listener?.onMessageUs(cardType)
				}
			}
			else -> {
			}
		}

        // This runs for every card type after the branch, including the unhandled ones.
        itemView.findViewById<ImageView>(R.id.view_timeline_card_container_logo).visibility = View.GONE
		val indicatorTop = itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_container_indicator_top)
		val indicatorCircle = itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_container_indicator_circle)
		val indicatorBottom = itemView.findViewById<AppCompatImageView>(R.id.view_timeline_card_container_indicator_bottom)
		// The three container indicator views are passed with false as the last argument, and what
		// they show is decided from card inside fillIndicator.
		fillIndicator(card, indicatorTop, indicatorCircle, indicatorBottom, false)
	}
}
