/*
 * Renders the supply start card for the dual, electricity or gas variants, choosing its body on
 * every bind from the product status looked up for the holder's card type. The content frame is
 * cleared and refilled each time. A LIVE product gets the first-login layout with a per-type image
 * and description, plus a view-account button that forwards the card type to the listener. That
 * body shows a no-account-access message instead when both fuels exist and the other fuel's state
 * calls for it. Any other status gets the small layout with a title, an image and a supply start
 * date, and both paths end by drawing the indicator column.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.bills.ids.ResourceIds

import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.data.model.userdetails.ProductStatus
import com.renvolio.energy.data.model.userdetails.RegistrationStatus
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.switchtracker.timeline.CardBuilder
import com.renvolio.energy.switchtracker.timeline.TimelineListener
import com.renvolio.energy.util.DateTimeFormats
import com.grppl.android.shell.CMBeon2.R

import org.jetbrains.anko.sdk27.coroutines.onClick

class SupplyStartViewHolder(cardType: CardBuilder.CardType, container: View) : TimelineCardViewHolder(cardType, container)
{
    /**
     * DESCRIPTION : Show the card with supply start mode one of > SUPPLY_START_DUAL, SUPPLY_START_ELECTRICITY or SUPPLY_START_GAS
     */
    override fun bind(billingAccount: BillingAccount, card: CardBuilder.Card, listener: TimelineListener?)
    {
        // Registration status is keyed on card.type, while product status below is keyed on the
        // holder's cardType.
        val registrationStatus = CardBuilder.INSTANCE.getRegistrationStatusForCard(card.type, billingAccount)
        val productStatus = CardBuilder.INSTANCE.getProductStatusForCard(cardType, billingAccount)

        val electricityProduct = MeteredProductHelper.findElectricityProduct(billingAccount)
        val gasProduct = MeteredProductHelper.findGasProductByType(billingAccount)

        val supplyStartDate =
            MeteredProductHelper.parseJsonDate(CardBuilder.INSTANCE.getSupplyStartDate(billingAccount))

        // Clearing first is required because each bind inflates a new layout with attachToRoot
        // true; without it a recycled holder would stack one card body on another, and
        // findViewById could return the older views.
        itemView.findViewById<FrameLayout>(ResourceIds.view_timeline_card_container_content).removeAllViews()
        if (productStatus == ProductStatus.LIVE)
        {
            LayoutInflater.from(itemView.context)
                .inflate(
                    R.layout.view_timeline_card_first_login,
                    itemView.findViewById<FrameLayout>(ResourceIds.view_timeline_card_container_content) as ViewGroup,
                    true
                )
            
            // The else arm covers SUPPLY_START_GAS and any other type, so an unexpected type falls
            // back to the gas text and, below, the gas image.
            val textResId = when (cardType)
            {
                CardBuilder.CardType.SUPPLY_START_DUAL -> R.string.timeline_card_supply_start_first_login_dual_description
                CardBuilder.CardType.SUPPLY_START_ELECTRICITY -> R.string.timeline_card_supply_start_first_login_electricity_description
                else -> R.string.timeline_card_supply_start_first_login_gas_description
            }
            val drawableResId: Int = when (cardType)
            {
                CardBuilder.CardType.SUPPLY_START_DUAL -> R.drawable.ic_timeline_house_yellow_large
                CardBuilder.CardType.SUPPLY_START_ELECTRICITY -> R.drawable.ic_timeline_bulb
                else -> {
                    R.drawable.ic_timeline_flame_hob_large
                }
            }
            // Only the dual card drops the background's bottom margin; since the layout is freshly
            // inflated on each bind, the change never carries over to a later electricity or gas
            // card.
            if (cardType == CardBuilder.CardType.SUPPLY_START_DUAL)
            {
                (itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_first_login_background).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 0
            }

            // Both products must exist. && binds tighter than ||, so for an electricity card this
            // reads (gas not CANCELLED and electricity firstLoginSinceLive == false) or gas in
            // REGISTRATION, and the gas card mirrors it with the fuels swapped. A null
            // firstLoginSinceLive does not match == false. Example: an electricity card, gas
            // status REGISTRATION and firstLoginSinceLive true gives the special case; a dual card
            // never does.
            if (electricityProduct != null && gasProduct != null &&
                ((card.type == CardBuilder.CardType.SUPPLY_START_ELECTRICITY && (MeteredProductHelper.findGasProductByType(billingAccount)?.status != ProductStatus.CANCELLED && electricityProduct.firstLoginSinceLive == false || MeteredProductHelper.findGasProductByType(billingAccount)?.status == ProductStatus.REGISTRATION)) ||
                (card.type == CardBuilder.CardType.SUPPLY_START_GAS && (MeteredProductHelper.findElectricityProduct(billingAccount)?.status != ProductStatus.CANCELLED && gasProduct.firstLoginSinceLive == false || MeteredProductHelper.findElectricityProductByType(billingAccount)?.status == ProductStatus.REGISTRATION)))
            ) {   // Special case
                // Inside the special case card.type is electricity or gas, so the else branch sets
                // the gas text.
                if (card.type == CardBuilder.CardType.SUPPLY_START_ELECTRICITY) {

                    itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_first_login_title).text = getString(R.string.timeline_card_supply_start_no_account_access_electricity_title)
                    itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_first_login_description).text = getString(R.string.timeline_card_supply_start_no_account_access_electricity_description)
                } else {


                    itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_first_login_title).text = getString(R.string.timeline_card_supply_start_no_account_access_gas_title)
                    itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_first_login_description).text = getString(R.string.timeline_card_supply_start_no_account_access_gas_description)
                }
                // Because the layout is reinflated on every bind, this GONE state does not persist
                // to the next card bound in this holder.
                itemView.findViewById<AppCompatButton>(ResourceIds.view_timeline_card_first_login_view_account).visibility = View.GONE
            } else {
                // The normal path sets only the description; the title keeps whatever the inflated
                // layout holds.
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_first_login_description).text =getString(textResId)
            }
            // A LIVE product always shows the completed label rather than a date.
            itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_first_login_date).text = getString(R.string.timeline_card_date_completed)
            itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_first_login_image).setImageResource(drawableResId)

            // Click handler run as a coroutine
            itemView.findViewById<AppCompatButton>(ResourceIds.view_timeline_card_first_login_view_account).onClick {
                // A null listener makes the tap a no-op; the holder's cardType, not card.type, is
                // reported.
                listener?.onViewAccount(cardType)
            }
        }
        else
        {
            // Any product status other than LIVE lands here.
            LayoutInflater.from(itemView.context)
                .inflate(
                    R.layout.view_timeline_card_small,
                    itemView.findViewById<FrameLayout>(ResourceIds.view_timeline_card_container_content) as ViewGroup,
                    true
                )
            
            val titleResId = when (cardType)
            {
                CardBuilder.CardType.SUPPLY_START_DUAL -> R.string.timeline_card_supply_start_dual_title
                CardBuilder.CardType.SUPPLY_START_ELECTRICITY -> R.string.timeline_card_supply_start_electricity_title
                else -> R.string.timeline_card_supply_start_gas_title
            }

            val drawableResId: Int = when (cardType)
            {
                CardBuilder.CardType.SUPPLY_START_DUAL -> R.drawable.ic_timeline_house_yellow
                CardBuilder.CardType.SUPPLY_START_ELECTRICITY -> R.drawable.ic_timeline_bulb_not_live
                else -> {
                    R.drawable.ic_timeline_flame_hob
                }
            }

            // Objection, rejection, withdrawal or a cancelled product pass a null time, so no
            // supply date is formatted and confirmedDateOrDefault receives the result of
            // formatting null.
            if (registrationStatus == RegistrationStatus.OBJECTION || registrationStatus == RegistrationStatus.REJECTION || registrationStatus == RegistrationStatus.WITHDRAWAL || productStatus == ProductStatus.CANCELLED)
            {
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_small_date).text = confirmedDateOrDefault(DateTimeFormats.formatLongDate(null))
            }
            else
            {
                // supplyStartDate may itself be null, which gives confirmedDateOrDefault the same
                // input as the branch above.
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_small_date).text = confirmedDateOrDefault(DateTimeFormats.formatLongDate(supplyStartDate?.time))
            }

            itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_small_title).text = getString(titleResId)
            itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_small_image).setImageResource(drawableResId)
        }


        val indicatorTop = itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_top)
        val indicatorCircle = itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_circle)
        val indicatorBottom = itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_bottom)

        // false is passed for every supply start variant, after the body has been inflated.
        fillIndicator(card, indicatorTop, indicatorCircle, indicatorBottom, false)
    }
}
