/*
 * Binds meter-reading cards in the switch-tracker timeline and picks one of four card layouts from
 * the account's registration status, product status, first-login flag and OMR eligibility. The
 * layouts are a small status card, a "meter due" card with an enter-readings button, a card
 * listing meter readings, and a no-OMR card. The construction step inflates the small card into
 * the content container. `bind` reads all status values from `CardBuilder` and `SwitchEligibility`
 * first, inflates the chosen layout into the same container, and fills its views. The reading rows
 * come from `addReadingRows`, which uses `addReadingsView` to draw separators between meters.
 * Every call to `bind` ends by drawing the timeline indicators, whichever branch ran.
 */
package com.renvolio.energy.switchtracker.timeline.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.bills.ids.ResourceIds
import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.data.model.userdetails.ProductStatus
import com.renvolio.energy.data.model.userdetails.RegistrationStatus
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.switchtracker.SwitchEligibility
import com.renvolio.energy.switchtracker.timeline.CardBuilder
import com.renvolio.energy.switchtracker.timeline.CardBuilder.Card
import com.renvolio.energy.switchtracker.timeline.CardBuilder.CardType
import com.renvolio.energy.switchtracker.timeline.TimelineListener
import com.renvolio.energy.switchtracker.view.MeterReadingCard
import com.renvolio.energy.switchtracker.view.TimelineSeparatorView
import com.renvolio.energy.util.DateTimeFormats
import com.grppl.android.shell.CMBeon2.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.Calendar
import java.util.Date

/**
 * A view holder for the meter-read card types. `bind` uses `CardType.METER_READ_DUAL` and
 * `CardType.METER_READ_SINGLE_ELECTRICITY` explicitly, and any other type falls to the gas
 * resources.
 */
class MeterReadViewHolder(
    cardType: CardType,
    container: View
) : TimelineCardViewHolder(cardType, container) {

    init {
        // Inflating with attachToRoot true adds the small card layout as a child of the content
        // container as soon as the holder is built, before any `bind`.
        val viewInflater = LayoutInflater.from(itemView.context)

        val smallCardLayout: FrameLayout =
            itemView.findViewById(ResourceIds.view_timeline_card_container_content)

        viewInflater.inflate(
            R.layout.view_timeline_card_small,
            smallCardLayout,
            true
        )
    }

    private fun addReadingsView(view: View) {
        // Inflates one separator into the readings container. `addReadingRows` calls this between
        // meters of one fuel, and `bind` calls it between the electricity and gas groups of a dual
        // card.
        val separator = TimelineSeparatorView(R.layout.view_timeline_card_meter_reading_separator)
        separator.inflate(
            view.context,
            view.findViewById(ResourceIds.view_timeline_card_large_readings_container)
        )
        // The container is looked up again by id. Inflating only creates the separator view, and
        // this `addView` is what puts it on screen.
        view.findViewById<LinearLayoutCompat>(ResourceIds.view_timeline_card_large_readings_container)
            .addView(separator.view)
    }

    private fun addReadingRows(
        view: View,
        billingAccount: BillingAccount,
        isElectricity: Boolean
    ) {
        // Each element is a pair of serial number and readings. The fuel flag only picks which
        // `CardBuilder` list is read. An empty list adds no rows and no separators.
        val meterList =
            if (isElectricity) CardBuilder.INSTANCE.getElectricityMeters(billingAccount) else CardBuilder.INSTANCE.getGasMeters(billingAccount)
        val nbOfMeters = meterList.size
        for (index in 0 until nbOfMeters) {
            val meter = meterList[index]
            // Each meter gets its own `MeterReadingCard` inflated against the shared readings
            // container, so rows stack in list order.
            val meterReadingCard = MeterReadingCard(R.layout.view_timeline_card_meter_reading)
            meterReadingCard.inflate(
                view.context,
                view.findViewById(ResourceIds.view_timeline_card_large_readings_container)
            )
            meterReadingCard.selectEnergy(isElectricity)
            val serialNumber = meter.first
            val meterReadings = meter.second
            meterReadingCard.setMeterReadings(meterReadings)
            // The energy label is passed as shown only when this fuel has more than one meter. For
            // example, two gas meters give true for both rows, and one meter gives false.
            val showEnergyLabel = meterList.size > 1
            meterReadingCard.setSerialNumber(serialNumber, showEnergyLabel)
            view.findViewById<LinearLayoutCompat>(ResourceIds.view_timeline_card_large_readings_container)
                .addView(meterReadingCard.view)
            // A separator goes only between rows, never after the last one. With three meters,
            // separators follow indices 0 and 1, which makes two in total.
            if (index < meterList.size - 1) {
                addReadingsView(view)
            }
        }
    }

    /**
     * Text for the no-OMR card when the registration status is not STEP_THREE. Dual cards use the
     * dual strings and every other type uses the single strings. A null due date picks the no-date
     * variant, and otherwise the long-formatted date is inserted into the template.
     */
    private fun getLiveDescription(card: Card, due: Calendar?): String =
        when (card.type) {
            CardType.METER_READ_DUAL -> if (due != null) {
                getFormattedString(
                    R.string.timeline_card_energy_noomr_dual_live_description,
                    DateTimeFormats.formatLongDate(due.time)
                )
            } else {
                getString(R.string.timeline_card_energy_noomr_no_date_dual_live_description)
            }

            else -> if (due != null) {
                getFormattedString(
                    R.string.timeline_card_energy_noomr_single_live_description,
                    DateTimeFormats.formatLongDate(due.time)
                )
            } else {
                getString(R.string.timeline_card_energy_noomr_no_date_single_live_description)
            }
        }

    /**
     * Same as `getLiveDescription`, but with the non-live string set. `bind` uses it only for the
     * no-OMR card when the registration status is STEP_THREE.
     */
    private fun getDescription(card: Card, due: Calendar?): String =
        when (card.type) {
            CardType.METER_READ_DUAL -> if (due != null) {
                getFormattedString(
                    R.string.timeline_card_energy_noomr_dual_description,
                    DateTimeFormats.formatLongDate(due.time)
                )
            } else {
                getString(R.string.timeline_card_energy_noomr_no_date_dual_description)
            }

            else -> if (due != null) {
                getFormattedString(
                    R.string.timeline_card_energy_noomr_single_description,
                    DateTimeFormats.formatLongDate(due.time)
                )
            } else {
                getString(R.string.timeline_card_energy_noomr_no_date_single_description)
            }
        }

    override fun bind(billingAccount: BillingAccount, card: Card, listener: TimelineListener?) {
        // All status inputs are computed once up front. The branches below are tested in order, so
        // the first match wins. For example, a STEP_TWO registration with a LIVE product still
        // gets the due card, because the STEP_TWO test comes before the LIVE test.
        val registrationStatus = CardBuilder.INSTANCE.getRegistrationStatusForCard(card.type, billingAccount)
        val productStatus = CardBuilder.INSTANCE.getProductStatusForCard(card.type, billingAccount)
        val firstLoginOnEitherProduct = SwitchEligibility.instance.isFirstLoginOnEitherProduct(billingAccount)
        // These are the start and end of the OMR window, parsed from the JSON date strings. Either
        // may be null, and every later use goes through a null-safe `?.time`.
        val cardDate = MeteredProductHelper.parseJsonDate(CardBuilder.INSTANCE.getOmrWindowStart(card.type, billingAccount))
        // This is a var because the OMR-readings branch may replace it with the card date from
        // `CardBuilder`.
        var windowEndDate = MeteredProductHelper.parseJsonDate(CardBuilder.INSTANCE.getOmrWindowEnd(card.type, billingAccount))
        val cardIconRes = when (card.type) {
            CardType.METER_READ_DUAL -> R.drawable.ic_timeline_meter_dual
            CardType.METER_READ_SINGLE_ELECTRICITY -> R.drawable.ic_timeline_meter_electricity
            else -> R.drawable.ic_timeline_meter_gas
        }
        // A cancelled or absent account takes this small-card branch whatever its registration
        // status is, because the test is an OR and runs first.
        if (registrationStatus == RegistrationStatus.STEP_ONE || registrationStatus == RegistrationStatus.OBJECTION || registrationStatus == RegistrationStatus.REJECTION || registrationStatus == RegistrationStatus.WITHDRAWAL || SwitchEligibility.instance.isCancelledOrAbsent(
                billingAccount
            )
        ) {
            // Step one, objected, rejected, withdrawn or cancelled: show the small card
            val viewInflater = LayoutInflater.from(itemView.context)
            val smallCardLayout: FrameLayout =
                itemView.findViewById(ResourceIds.view_timeline_card_container_content)
            // This inflates `view_timeline_card_small` into the content container again, on top of
            // whatever the holder already added there.
            viewInflater.inflate(
                R.layout.view_timeline_card_small,
                smallCardLayout,
                true
            )
            val cardTitleRes = when (card.type) {
                CardType.METER_READ_DUAL -> R.string.timeline_card_energy_dual_title
                CardType.METER_READ_SINGLE_ELECTRICITY -> R.string.timeline_card_energy_electricity_title
                else -> R.string.timeline_card_energy_gas_title
            }
            // Only STEP_ONE shows the window start date. Objection, rejection, withdrawal and
            // cancellation format a null date, so the shown text is whatever
            // `notCompletedDateOrDefault` returns for that.
            if (registrationStatus == RegistrationStatus.STEP_ONE) {
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_small_date).text =
                    notCompletedDateOrDefault(DateTimeFormats.formatLongDate(cardDate?.time))
            } else {
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_small_date).text =
                    notCompletedDateOrDefault(DateTimeFormats.formatLongDate(null as Date?))
            }
            itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_small_title).text =
                getString(cardTitleRes)
            itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_small_image)
                .setImageResource(cardIconRes)
        } else if (registrationStatus == RegistrationStatus.STEP_TWO) {
            // Step two: meter reading due, with a button to enter readings
            val dueDate = MeteredProductHelper.parseJsonDate(CardBuilder.INSTANCE.getOmrWindowEnd(card.type, billingAccount))
            val viewInflater = LayoutInflater.from(itemView.context)
            val smallCardLayout: FrameLayout =
                itemView.findViewById(ResourceIds.view_timeline_card_container_content)
            viewInflater.inflate(
                R.layout.view_timeline_card_large_meter_due,
                smallCardLayout,
                true
            )
            val cardTitleRes = when (card.type) {
                CardType.METER_READ_DUAL -> R.string.timeline_card_energy_due_dual_title
                CardType.METER_READ_SINGLE_ELECTRICITY -> R.string.timeline_card_energy_due_electricity_title
                else -> R.string.timeline_card_energy_due_gas_title
            }
            // The due date is inserted into the description only when it parsed. If it did not,
            // the dual and single cards each fall back to their own no-date string.
            val cardDescription = if (dueDate != null) {
                when (card.type) {
                    CardType.METER_READ_DUAL -> getFormattedString(
                        R.string.timeline_card_energy_due_dual_description,
                        notCompletedDateOrDefault(DateTimeFormats.formatLongDate(dueDate.time))
                    )
                    else -> getFormattedString(
                        R.string.timeline_card_energy_due_single_description,
                        notCompletedDateOrDefault(DateTimeFormats.formatLongDate(dueDate.time))
                    )
                }
            } else {
                when (card.type) {
                    CardType.METER_READ_DUAL -> getString(R.string.timeline_card_energy_due_dual_no_date_description)
                    else -> getString(R.string.timeline_card_energy_due_single_no_date_description)
                }
            }
            // Dual cards use the plural "readings" label and every other type uses the singular.
            val ctaStringResource = when (card.type) {
                CardType.METER_READ_DUAL -> R.string.timeline_card_energy_due_enter_meter_readings
                else -> R.string.timeline_card_energy_due_enter_meter_reading
            }
            // The date line shows the window start, while the description above carries the window
            // end.
            itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_date).text =
                notCompletedDateOrDefault(DateTimeFormats.formatLongDate(cardDate?.time))
            itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_title).text =
                getString(cardTitleRes)
            itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_description).text =
                cardDescription
            itemView.findViewById<AppCompatButton>(ResourceIds.view_timeline_card_large_enter_meter_readings).text =
                getString(ctaStringResource)
            // The click is passed to the listener with the holder's `cardType`. With a null
            // listener the tap does nothing.
            itemView.findViewById<AppCompatButton>(ResourceIds.view_timeline_card_large_enter_meter_readings)
                .onClick {
                    listener?.onCardAction(cardType)
                }
            itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_large_image)
                .setImageResource(cardIconRes)
        } else if (registrationStatus == RegistrationStatus.STEP_THREE || firstLoginOnEitherProduct || productStatus == ProductStatus.LIVE) {
            // Step three, first login or a live product
            if (CardBuilder.INSTANCE.isOmrEligible(card.type, billingAccount)) {
                // Meter has OMR: show its readings
                val viewInflater = LayoutInflater.from(itemView.context)
                val smallCardLayout: FrameLayout =
                    itemView.findViewById(ResourceIds.view_timeline_card_container_content)
                viewInflater.inflate(
                    R.layout.view_timeline_card_large_meter_has_omr,
                    smallCardLayout,
                    true
                )
                // When `CardBuilder` has a card date, it overrides the parsed window end for the
                // date line. Otherwise the window end stays as parsed.
                val activeDate = CardBuilder.INSTANCE.getCardDate(cardType, billingAccount)
                if (activeDate != null) {
                    windowEndDate = activeDate
                }
                val cardTitleRes = when (card.type) {
                    CardType.METER_READ_DUAL -> R.string.timeline_card_energy_hasomr_dual_title
                    CardType.METER_READ_SINGLE_ELECTRICITY -> R.string.timeline_card_energy_hasomr_electricity_title
                    else -> R.string.timeline_card_energy_hasomr_gas_title
                }
                val cardDescriptionRes = when (card.type) {
                    CardType.METER_READ_DUAL -> R.string.timeline_card_energy_hasomr_dual_description
                    CardType.METER_READ_SINGLE_ELECTRICITY -> R.string.timeline_card_energy_hasomr_electricity_description
                    else -> R.string.timeline_card_energy_hasomr_gas_description
                }
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_date).text =
                    completedDateOrDefault(DateTimeFormats.formatLongDate(windowEndDate?.time))
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_title).text =
                    getString(cardTitleRes)
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_description).text =
                    getString(cardDescriptionRes)
                // A dual card lists the electricity meters, then one separator, then the gas
                // meters. For example, two electricity meters and one gas meter give rows e1,
                // separator, e2, separator, g1.
                when (card.type) {
                    CardType.METER_READ_DUAL -> {
                        addReadingRows(
                            itemView,
                            billingAccount,
                            true
                        )
                        addReadingsView(
                            itemView
                        )
                        addReadingRows(
                            itemView,
                            billingAccount,
                            false
                        )
                    }
                    CardType.METER_READ_SINGLE_ELECTRICITY ->
                        addReadingRows(
                            itemView,
                            billingAccount,
                            true
                        )
                    CardType.METER_READ_SINGLE_GAS ->
                        addReadingRows(
                            itemView,
                            billingAccount,
                            false
                        )
                    else -> {
                    }
                }
            } else {
                // Show 'noomr' layout because meter does NOT have OMR
                val activeDate = CardBuilder.INSTANCE.getOmrOrSupplyDate(card.type, billingAccount)
                val viewInflater = LayoutInflater.from(itemView.context)
                val smallCardLayout: FrameLayout =
                    itemView.findViewById(ResourceIds.view_timeline_card_container_content)
                viewInflater.inflate(
                    R.layout.view_timeline_card_large_meter_due,
                    smallCardLayout,
                    true
                )
                val cardTitleRes = when (card.type) {
                    CardType.METER_READ_DUAL -> R.string.timeline_card_energy_noomr_dual_title
                    CardType.METER_READ_SINGLE_ELECTRICITY -> R.string.timeline_card_energy_noomr_electricity_title
                    else -> R.string.timeline_card_energy_noomr_gas_title
                }
                // STEP_THREE gets the plain description. Otherwise this branch was reached through
                // a first login or a LIVE product, and the live description is used.
                val cardDescriptionResString = if (registrationStatus == RegistrationStatus.STEP_THREE) {
                    getDescription(card, activeDate)
                } else {
                    getLiveDescription(card, activeDate)
                }
                val ctaStringResource = when (card.type) {
                    CardType.METER_READ_DUAL -> R.string.timeline_card_energy_due_enter_meter_readings
                    else -> R.string.timeline_card_energy_due_enter_meter_reading
                }
                // For LIVE products the enter-readings button is hidden. Its text and click
                // handler are still set below, but a hidden button cannot be tapped.
                if (productStatus == ProductStatus.LIVE) {
                    itemView.findViewById<AppCompatButton>(ResourceIds.view_timeline_card_large_enter_meter_readings).visibility =
                        View.GONE
                }
                // LIVE products format the window start with the completed-date helper, and every
                // other case uses the not-completed one.
                if (productStatus == ProductStatus.LIVE) {
                    itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_date).text =
                        completedDateOrDefault(DateTimeFormats.formatLongDate(cardDate?.time))
                } else {
                    itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_date).text =
                        notCompletedDateOrDefault(DateTimeFormats.formatLongDate(cardDate?.time))
                }

                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_title).text =
                    getString(cardTitleRes)
                itemView.findViewById<AppCompatTextView>(ResourceIds.view_timeline_card_large_description).text =
                    cardDescriptionResString
                itemView.findViewById<AppCompatButton>(ResourceIds.view_timeline_card_large_enter_meter_readings).text =
                    getString(ctaStringResource)
                itemView.findViewById<AppCompatButton>(ResourceIds.view_timeline_card_large_enter_meter_readings)
                    .onClick {
                        // Unlike the due-card button, this one reports `card.type` to the
                        // listener.
                        listener?.onCardAction(card.type)
                    }
                itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_large_image)
                    .setImageResource(cardIconRes)
            }
        }
        val upperIndicator =
            itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_top)
        val circleIndicator =
            itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_circle)
        val lowerIndicator =
            itemView.findViewById<AppCompatImageView>(ResourceIds.view_timeline_card_container_indicator_bottom)
        // The top, circle and bottom indicators are filled for every card after the branch work,
        // including when no branch matched. The final false argument is passed the same way each
        // time.
        fillIndicator(card, upperIndicator, circleIndicator, lowerIndicator, false)
    }
}
