/*
 * Fills the dashboard's tiles from the current account session, choosing each tile's texts,
 * visibility and tap action. Each bind method reads account, direct debit or meter data from
 * sessionManager and interprets it through modelUtils. It then inflates or updates a layout inside
 * the container it is given. Tap handlers either delegate to TileActions or pass a
 * NavigationDestination to activityProvider and send a Tracker event. Twelve of the sixteen bind
 * methods clear the container first, so calling them again replaces the tile rather than stacking
 * a second copy. The appointment, current balance and renewal binds instead work on views that
 * already exist in the container. Private helpers build the span-marked descriptions used by the
 * switch and meter reading tiles.
 */
package com.renvolio.energy.dashboard.tile

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.Tracker.ActionType.DD_CHANGE_MY_PAYMENT_DETAILS
import com.renvolio.energy.analytics.Tracker.ActionType.FIND_TOP_UP_POINT
import com.renvolio.energy.analytics.Tracker.ActionType.GIVE_METER_READING
import com.renvolio.energy.analytics.Tracker.ActionType.PREPAYMENT_CONTACT_US
import com.renvolio.energy.analytics.Tracker.ActionType.RENEWABLE_ENERGY
import com.renvolio.energy.analytics.Tracker.ActionType.REQUEST_TOP_UP_CARD
import com.renvolio.energy.analytics.Tracker.ActionType.SET_UP_DIRECT_DEBIT
import com.renvolio.energy.analytics.Tracker.ActionType.SPAYG_START_MY_SWITCH
import com.renvolio.energy.analytics.Tracker.ActionType.VIEW_OUR_OTHER_TARIFFS
import com.renvolio.energy.analytics.Tracker.EventType.NAVIGATION_CLICK
import com.renvolio.energy.analytics.Tracker.Label.SSO_WEB_LINK
import com.renvolio.energy.analytics.Tracker.NavigationElement.TILE
import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.common.SessionManager
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.data.model.directdebitdetails.DirectDebitDetails
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.misc.PaymentMethod
import com.renvolio.energy.misc.SupplyType.DUAL
import com.renvolio.energy.misc.SupplyType.SINGLE_ELECTRICITY
import com.renvolio.energy.misc.SupplyType.SINGLE_GAS
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.navigation.NavigationDestination.CONTACT
import com.renvolio.energy.navigation.NavigationDestination.METER_READ
import com.renvolio.energy.navigation.NavigationDestination.SSO_CHANGE_MY_PAYMENT_DETAILS
import com.renvolio.energy.navigation.NavigationDestination.SSO_CHECK_TARIFF
import com.renvolio.energy.navigation.NavigationDestination.SSO_FIND_OUT_MORE
import com.renvolio.energy.navigation.NavigationDestination.SSO_PRE_PAYMENT_LOCATION
import com.renvolio.energy.navigation.NavigationDestination.SSO_PRE_PAYMENT_ORDERING
import com.renvolio.energy.navigation.NavigationDestination.SSO_PRODUCT_SWITCH
import com.renvolio.energy.navigation.NavigationDestination.SSO_SETUP_FIXED_DD
import com.renvolio.energy.navigation.NavigationDestination.SSO_SME_PRODUCT_SWTICH
import com.renvolio.energy.navigation.NavigationDestination.SSO_SWITCH_TO_SMART
import com.renvolio.energy.util.AppUtils
import com.renvolio.energy.util.DateFormatter
import com.renvolio.energy.util.DateTimeFormats
import com.renvolio.energy.util.TextSpanHelper
import com.grppl.android.shell.CMBeon2.R
import org.eclipse.jetty.util.StringUtil
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.Date

/**
 * Holds the collaborators the bind methods share and no per-tile state. Each call rebuilds its
 * tile from whatever the session holds at that moment. Calling order between the bind methods
 * therefore does not matter.
 */
class TileHelper(
        private val context: Context,
        private val sessionManager: UserSession,
        sessionHelper: SessionManager,
        private val activityProvider: ActivityCallbacks,
        private val modelUtils: AccountInfoHelper,
        private val tracker: Tracker
) {

	/**
	 * Builds the fixed direct debit sentence for the switch tile. The amount is wrapped in the
	 * global currency format, and the date is parsed by modelUtils and shortened. The same three
	 * values are then passed both into the format string and, with the finished sentence, to
	 * TextSpanHelper.boldSpans. bindSwitchTile calls this only after checking that bank account
	 * number, date and amount are all non-null.
	 */
	private fun createFixedDirectDebitDescription(details: DirectDebitDetails): Spannable {

		val amount = context.getString(R.string.global_currency_amount, details.amount)
		val bankAccountNumber = details.bankAccountNumber
		val date = DateFormatter.formatShortDate(modelUtils.parseCalendar(details.date))

		val desc = context.getString(R.string.tile_switch_desc_fixed_dd, amount, bankAccountNumber, date)
		return TextSpanHelper.boldSpans(desc, amount, bankAccountNumber, date)
	}

	/**
	 * Picks the reading date for the smart meter variant of the pre-first-bill meter reading tile.
	 * Electricity wins whenever its date is non-blank, and gas is used only when electricity is
	 * blank. Both use the same format string. If both are blank, the error string is returned with
	 * no extra span values.
	 */
	private fun createMeterReadingDescription(): Spannable {

		val dateElec = modelUtils.getElectricityReadingDate(sessionManager.currentBillingAccount)
		val dateGas = modelUtils.getGasReadingDate(sessionManager.currentBillingAccount)

		if (!dateElec.isBlank()) {

			val desc = context.getString(R.string.tile_meter_reading_pre_first_bill_desc_smart, dateElec)
			return TextSpanHelper.boldSpans(desc, dateElec)
		} else if (!dateGas.isBlank()) {

			val desc = context.getString(R.string.tile_meter_reading_pre_first_bill_desc_smart, dateGas)
			return TextSpanHelper.boldSpans(desc, dateGas)
		} else {

			val desc = context.getString(R.string.tile_meter_reading_pre_first_bill_desc_error_smart)
			return TextSpanHelper.boldSpans(desc)

		}
	}

	/**
	 * Variable direct debit counterpart of createFixedDirectDebitDescription, without an amount. A
	 * null bank account number falls back to an empty string so the format call still receives a
	 * value. bindSwitchTile reaches this only after checking that number and date are non-null.
	 */
	private fun createVariableDirectDebitDescription(details: DirectDebitDetails): Spannable {

		val bankAccountNumber: String = details.bankAccountNumber ?: ""
		val date = DateFormatter.formatShortDate(modelUtils.parseCalendar(details.date))

		val desc = context.getString(R.string.tile_switch_desc_variable_dd, bankAccountNumber, date)
		return TextSpanHelper.boldSpans(desc, bankAccountNumber, date)
	}

	/**
	 * Shows the tile and fills its date only when modelUtils reports appointments in the account
	 * details. Otherwise the tile's visibility, text and listener are left as they were, so the
	 * caller's layout decides the default state.
	 */
	fun bindAppointmentTile(tileAppointment: ViewGroup, appointmentDate: TextView) {

		val accountDetailsResponse = sessionManager.accountDetails

		if (modelUtils.hasAppointments(accountDetailsResponse?.details)) {

			val response = sessionManager.accountDetails
			appointmentDate.text = modelUtils.getAppointmentDateText(response.details)
			tileAppointment.visibility = View.VISIBLE
			tileAppointment.setOnClickListener { TileActions.openSmartMeterOnline(activityProvider, tracker) }

		}
	}

	/**
	 * Rebuilds the bill tile from the billing frequency text and the last bill date. Both present
	 * gives the frequency title and a month-year date. Frequency alone gives that title with the
	 * error description. Anything else, including missing account details, gives the error title
	 * and description.
	 */
	fun bindBillTile(parent: ViewGroup) {

		parent.removeAllViews()

		val tileBill = LayoutInflater.from(context).inflate(R.layout.tile_bill, parent, true)

		val tileBillTitle = tileBill.findViewById<TextView>(R.id.tile_bill_title)
		val tileBillDate = tileBill.findViewById<TextView>(R.id.tile_bill_date)
		val tileBillDesc = tileBill.findViewById<TextView>(R.id.tile_bill_desc)

		// The parent's background must be a ColorDrawable or this cast throws. Its colour decides
		// the text colours at the end of the method.
		val bgDrawable = parent.background as ColorDrawable

		val response = sessionManager.accountDetails

		if (response != null && response.details != null) {

			val billingFrequency = modelUtils.getBillingFrequencyText(context, response.details)
			val billDate = response.details.lastBillDate

			if (billingFrequency != null && billDate != null) {

				tileBillTitle.text = context.getString(R.string.tile_bill_title, billingFrequency)
				tileBillDate.text = DateTimeFormats.formatMonthYear(billDate)

			} else if (billingFrequency != null) {

				tileBillTitle.text = context.getString(R.string.tile_bill_title, billingFrequency)
				tileBillDesc.setText(R.string.tile_bill_error_desc)

			} else {

				tileBillTitle.setText(R.string.tile_bill_error_title)
				tileBillDesc.setText(R.string.tile_bill_error_desc)

			}

		} else {

			tileBillTitle.setText(R.string.tile_bill_error_title)
			tileBillDesc.setText(R.string.tile_bill_error_desc)

		}

		// Add click listener for the whole card.
		parent.setOnClickListener {

			// The payment category label is computed inside the listener, so it reflects the
			// session at tap time rather than at bind time.
			val label = TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)
			TileActions.openBillBreakdown(activityProvider, tracker, label)

		}

		// When the card sits on the lime yellow background, all four text views switch to
		// rb_bordeaux, including the link view looked up only here. On any other colour the
		// layout's own text colours stay.
		if (bgDrawable.color == context.resources.getColor(R.color.rb_lime_yellow)) {
			//change text color on bright background
			val tileBillLink = tileBill.findViewById<TextView>(R.id.tile_bill_link)
			val newColor = context.resources.getColor(R.color.rb_bordeaux)
			tileBillDesc.setTextColor(newColor)
			tileBillTitle.setTextColor(newColor)
			tileBillDate.setTextColor(newColor)
			tileBillLink.setTextColor(newColor)
		}
	}

	/**
	 * The long and short check-tariff tiles differ only in their layout and in the long one
	 * forcing the container visible. Both route taps to TileActions.openCheckTariff.
	 */
	fun bindCheckTariffLongTile(parent: ViewGroup) {
		parent.removeAllViews()
		LayoutInflater.from(context).inflate(R.layout.tile_check_tariff_long, parent, true)
		parent.visibility = View.VISIBLE
		parent.setOnClickListener { TileActions.openCheckTariff(activityProvider, tracker) }
	}

	fun bindCheckTariffShortTile(parent: ViewGroup) {

		parent.removeAllViews()
		LayoutInflater.from(context).inflate(R.layout.tile_check_tariff_short, parent, true)
		parent.setOnClickListener { TileActions.openCheckTariff(activityProvider, tracker) }
	}
	
	/**
	 * Fills a current balance tile whose views already exist in parent; nothing is inflated here.
	 * The tile is filled and made visible only for on-demand or any direct debit payment method.
	 * For every other method the method returns without touching parent.
	 */
	fun bindCurrentBalanceTile(parent: View) {
		val paymentMethod = sessionManager.accountDetails?.details?.paymentMethodId
				.let { modelUtils.getPaymentMethodType(it) }
		
		if(paymentMethod.isOnDemand || paymentMethod.isAnyDirectDebit) {
			// Without an account reference the account number view keeps whatever text the layout
			// gave it.
			if (sessionManager.currentBillingAccount?.accountReference != null) {
				parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_account_number)
						.text = parent.context.getString(
						R.string.dashboard_tile_current_account_number,
						sessionManager.currentBillingAccount?.accountReference)
			}
			// An empty or null balance hides the title and the amount container, yet the tile
			// itself still becomes visible below.
			var balance: String? = sessionManager.accountDetails?.details?.accountBalance
			if (!TextUtils.isEmpty(balance)) {
				// The sign of the parsed value picks the label. For example, "-12.50" gives -12.5,
				// formatted by AppUtils.formatPounds, with a DR label in rb_bordeaux. "8" gives a
				// CR label in turquoise. The label is made visible first and hidden again only in
				// the zero case.
				val parseDoubleOrZero = AppUtils.parseDoubleOrZero(sessionManager.accountDetails?.details?.accountBalance)
				parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_account_balance).text =
						AppUtils.formatPounds(parseDoubleOrZero)
				parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_cr_dr_text).run { visibility = View.VISIBLE }
				when {
					parseDoubleOrZero < 0.0 -> {
						parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_cr_dr_text).text = "DR"
						parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_cr_dr_text).setTextColor(ContextCompat.getColor(parent.context, R.color.rb_bordeaux))
					}
					parseDoubleOrZero > 0.0 -> {
						parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_cr_dr_text).text = "CR"
						parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_cr_dr_text).setTextColor(ContextCompat.getColor(parent.context, R.color.turquoise))
					}
					else -> {
						// For zero, including any text that parses to 0.0, the formatted amount is
						// replaced by a pound sign and 0, and the DR/CR label is hidden.
						parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_account_balance).text = "\u00a3" + "0"
						parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_cr_dr_text).visibility = View.GONE
					}
				}
			} else {
				parent.findViewById<AppCompatTextView>(R.id.tile_current_balance_title).visibility = View.GONE
				parent.findViewById<LinearLayoutCompat>(R.id.tile_current_balance_amount_container).visibility = View.GONE
			}
			parent.visibility = View.VISIBLE
		}
	}

	/**
	 * Rebuilds the direct debit tile. Variable direct debit is the only method handled separately.
	 * Every other payment method, unknown ones included, takes the second branch, which needs both
	 * amount and date to show the amount title.
	 */
	fun bindDirectDebitTile(parent: ViewGroup) {

		parent.removeAllViews()

		// Payment method.
		val paymentMethod = modelUtils.getPaymentMethodType(sessionManager.accountDetails?.details?.paymentMethodId)

		// DD details.
		val ddDetails = sessionManager.directDebitDetails?.directDebitDetails

		val tileDD = LayoutInflater.from(context).inflate(R.layout.tile_direct_debit_short, parent, true)
		val tileTitle = tileDD.findViewById<TextView>(R.id.tile_direct_debit_title)
		val tileDate = tileDD.findViewById<TextView>(R.id.tile_direct_debit_date)
		val tileDesc = tileDD.findViewById<TextView>(R.id.tile_direct_debit_desc)
		val tileCTA = tileDD.findViewById<TextView>(R.id.tile_direct_debit_cta)

		if (paymentMethod == PaymentMethod.VARIABLE_DIRECT_DEBIT) {

			tileTitle.text = context.getString(R.string.tile_direct_debit_title_no_amount)

			// Without a date the description switches to the variable error text and the date row
			// is removed from the layout.
			if (ddDetails?.date != null) {
				tileDate.text = DateTimeFormats.formatMonthYear(ddDetails.date)
			} else {
				tileDesc.setText(R.string.tile_hero_direct_debit_desc_error_vdd)
				tileDate.visibility = View.GONE
			}

			tileCTA.setText(R.string.tile_direct_debit_link_variable_direct_debit)

			// The false flag here and in openDirectDebit below is passed through to TileActions
			// unchanged.
			parent.setOnClickListener { TileActions.openChangePaymentDetails(activityProvider, tracker, false) }

		} else {

			// If either amount or date is null, the title drops the amount, the date row is hidden
			// and the error description is shown.
			if (ddDetails?.amount != null && ddDetails?.date != null) {
				tileTitle.text = context.getString(R.string.tile_direct_debit_title, ddDetails.amount)
				tileDate.text = DateTimeFormats.formatMonthYear(ddDetails.date)
			} else {
				tileTitle.text = context.getString(R.string.tile_direct_debit_title_no_amount)
				tileDate.visibility = View.GONE
				tileDesc.setText(R.string.tile_direct_debit_desc_error)
			}

			tileCTA.setText(R.string.tile_direct_debit_link)

			parent.setOnClickListener { TileActions.openDirectDebit(activityProvider, tracker, false) }

		}
	}

	/**
	 * Inflates the energy advice layout into parent without clearing it first. On tap it navigates
	 * to ENERGY_ADVICE, then builds and sends a tile navigation event in one step. The handler is
	 * set with Anko's coroutine onClick helper rather than setOnClickListener.
	 */
	fun bindEnergyAdviceTile(parent: ViewGroup) {

		LayoutInflater.from(context).inflate(R.layout.tile_energy_advice, parent, true)

		parent.onClick {

			activityProvider.onNavigationAction(NavigationDestination.ENERGY_ADVICE)

			tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
				setNavigationElement(Tracker.NavigationElement.TILE)
				setActionType(Tracker.ActionType.ENERGY_ADVICE)
				send()
			}

		}

	}

	/**
	 * Clears the container, inflates the long smart meter layout and forces it visible. Taps open
	 * the smart meter reader.
	 */
	fun bindSmartMeterLongTile(parent: ViewGroup) {

		parent.removeAllViews()
		LayoutInflater.from(context).inflate(R.layout.tile_smart_meter_long, parent, true)

		parent.visibility = View.VISIBLE
		parent.setOnClickListener { TileActions.openSmartMeterReader(activityProvider, tracker) }

	}

	/**
	 * Uses the same electricity-before-gas priority as createMeterReadingDescription, but tests
	 * with StringUtil.isNotBlank, which also accepts null. A usable date inflates the normal
	 * layout and writes the last-read text into its body; otherwise the error layout is inflated
	 * instead. The container is made visible in every case, and no click listener is set.
	 */
	fun bindMeterReadingLongTile(parent: ViewGroup) {

		parent.removeAllViews()

		val dateElec = modelUtils.getElectricityReadingDate(sessionManager.currentBillingAccount)
		val dateGas = modelUtils.getGasReadingDate(sessionManager.currentBillingAccount)

		if (StringUtil.isNotBlank(dateElec)) {

			val inflate = LayoutInflater.from(context).inflate(R.layout.tile_meter_reading_long, parent, true)
			val elecReadingDate = inflate.findViewById<TextView>(R.id.tile_meter_reading_long_body)
			val desc = context.getString(R.string.tile_meter_reading_last_read, dateElec)
			elecReadingDate.text = TextSpanHelper.boldSpans(desc, dateElec)

		} else if (StringUtil.isNotBlank(dateGas)) {

			val inflate = LayoutInflater.from(context).inflate(R.layout.tile_meter_reading_long, parent, true)
			val gasReadingDate = inflate.findViewById<TextView>(R.id.tile_meter_reading_long_body)
			val desc = context.getString(R.string.tile_meter_reading_last_read, dateGas)
			gasReadingDate.text = TextSpanHelper.boldSpans(desc, dateGas)

		} else {

			LayoutInflater.from(context).inflate(R.layout.tile_meter_reading_long_error, parent, true)

		}

		parent.visibility = View.VISIBLE

	}

	/**
	 * Branches first on payment method. For non-smart direct debit and on-demand accounts it then
	 * branches on how far away the next meter read date is and which reads are still missing. The
	 * outcome is a title, description and link setup plus an optional destination. A click handler
	 * is attached only when a destination was chosen, and it sends whichever event
	 * navigationBuilder holds at that point.
	 */
	fun bindMeterReadingPreFirstBillTile(meterReadingTile: ViewGroup) {

		meterReadingTile.removeAllViews()
		LayoutInflater.from(context).inflate(R.layout.tile_meter_reading_pre_first_bill_short, meterReadingTile, true)

		// Find start view components.
		val title = meterReadingTile.findViewById<AppCompatTextView>(R.id.tile_meter_reading_pre_first_bill_short_title)
		val desc = meterReadingTile.findViewById<AppCompatTextView>(R.id.tile_meter_reading_pre_first_bill_short_desc)
		val link = meterReadingTile.findViewById<AppCompatTextView>(R.id.tile_meter_reading_pre_first_bill_short_link)

		// Get info on demand.
		val paymentMethodId = modelUtils.getPaymentMethodId(sessionManager.accountDetails)
		val isSmart = modelUtils.isSmartMeter(sessionManager.accountDetails)
		val paymentMethod = modelUtils.getPaymentMethodType(paymentMethodId)

		// Form destination.
		var destination: NavigationDestination? = null

		// Navigation builder for the current view.
		var navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
			setNavigationElement(TILE)
			setActionType(GIVE_METER_READING)
			setLabel(SSO_WEB_LINK)
		}

		// Configure based on payment method type.
		when (paymentMethod) {

			PaymentMethod.FIXED_DIRECT_DEBIT,
			PaymentMethod.VARIABLE_DIRECT_DEBIT,
			PaymentMethod.ON_DEMAND -> {

				// Check smart meter.
				if (isSmart) {
					title.setText(R.string.tile_meter_reading_pre_first_bill_title_smart)
					desc.text = createMeterReadingDescription()
				} else {

					val nextMeterReadDateString = sessionManager.accountDetails?.details?.nextMeterReadDate
					// A next meter read date that parseJsonDate cannot turn into a value leads
					// straight to the error state at the end of this branch.
					val nextMeterReadDate = MeteredProductHelper.parseJsonDate(nextMeterReadDateString)

					if (nextMeterReadDate != null) {

						var showError = false

						// Fetch usable data.
						val billingAccount = sessionManager.currentBillingAccount
						// daysUntilNewBill counts from now to the next read date.
						// billingFrequencyDays is the day count of the format style modelUtils
						// derives from the billing frequency, and both figures feed every
						// comparison below.
						val daysUntilNewBill = DateFormatter.daysBetween(Date(), nextMeterReadDate.time)
						val billingFrequency = sessionManager.accountDetails?.details?.getBillingFrequency()
						val billingFrequencyFormatStyle = modelUtils.toDateFormatStyle(billingFrequency)
						val billingFrequencyDays = billingFrequencyFormatStyle.days.toLong()
						val supplyType = modelUtils.getSupplyType(billingAccount)
						val isElecMeter = modelUtils.hasElectricityMeters(billingAccount)
						val isGasMeter = modelUtils.hasGasMeters(billingAccount)
						val electricityReadDate = MeteredProductHelper.getElectricityReadingCalendar(billingAccount)
						val gasReadDate = MeteredProductHelper.getGasReadingCalendar(billingAccount)

						// Do we need to send the reads.
						if (daysUntilNewBill > billingFrequencyDays) {

							title.text = context.getString(R.string.tile_meter_reading_pre_first_bill_title_outside, daysUntilNewBill)
							desc.visibility = View.GONE

							// Show link only if desired meter is according to contract.
							val shouldShowLink = when (supplyType) {
								DUAL -> isElecMeter && isGasMeter
								SINGLE_ELECTRICITY -> isElecMeter
								SINGLE_GAS -> isGasMeter
								else -> false
							}

							if (shouldShowLink) {
								link.setText(R.string.tile_meter_reading_pre_first_bill_link_give_meter_reading)
								destination = METER_READ
							}

						} else {

							// Inside one period, a read counts as submitted when its date falls
							// less than one period before the next read date. With a 30-day
							// period, a gas read 25 days before the next read date counts as
							// submitted, while one 30 or more days before does not and marks gas
							// as needed. A missing read date means needed, as long as that meter
							// exists.
							val isElecReadNotAllowed = modelUtils.isElectricityReadNotAllowed(billingAccount)
							val isGasReadNotAllowed = modelUtils.isGasReadNotAllowed(billingAccount)

							var isElecReadNeeded = false
							var isGasReadNeeded = false
							var isElecReadSubmitted = false
							var isGasReadSubmitted = false

							// Do we need electricity/gas read.
							when (supplyType) {

								DUAL -> {

									if (isElecMeter) {
										isElecReadSubmitted = (electricityReadDate != null
												&& DateFormatter.daysBetween(electricityReadDate.time, nextMeterReadDate.time) < billingFrequencyDays)
										isElecReadNeeded = !isElecReadSubmitted
									}

									if (isGasMeter) {
										isGasReadSubmitted = (gasReadDate != null
												&& DateFormatter.daysBetween(gasReadDate.time, nextMeterReadDate.time) < billingFrequencyDays)
										isGasReadNeeded = !isGasReadSubmitted
									}

									// Here showError flags a supply type whose expected meters are
									// not all present. Each display branch below clears it again,
									// so the error only shows when none of them matches.
									showError = !(isElecMeter && isGasMeter)
								}

								SINGLE_ELECTRICITY -> {

									if (isElecMeter) {
										isElecReadSubmitted = (electricityReadDate != null
												&& DateFormatter.daysBetween(electricityReadDate.time, nextMeterReadDate.time) < billingFrequencyDays)
										isElecReadNeeded = !isElecReadSubmitted
									}

									showError = !isElecMeter
								}

								SINGLE_GAS -> {

									if (isGasMeter) {
										isGasReadSubmitted = (gasReadDate != null
												&& DateFormatter.daysBetween(gasReadDate.time, nextMeterReadDate.time) < billingFrequencyDays)
										isGasReadNeeded = !isGasReadSubmitted
									}

									showError = !isGasMeter
								}

								else -> {
								}
							}

							// Show dual submit read.
							if (isElecReadNeeded && !isElecReadNotAllowed && isGasReadNeeded && !isGasReadNotAllowed) {

								title.setText(R.string.tile_meter_reading_pre_first_bill_title_needed_dual)
								desc.visibility = View.GONE
								link.setText(R.string.tile_meter_reading_pre_first_bill_link_give_meter_reading)
								destination = METER_READ
								showError = false
							} else if (isElecReadNeeded && !isElecReadNotAllowed) {

								title.setText(R.string.tile_meter_reading_pre_first_bill_title_needed_electricity)
								desc.visibility = View.GONE
								link.setText(R.string.tile_meter_reading_pre_first_bill_link_give_meter_reading)
								destination = METER_READ
								showError = false
							} else if (isGasReadNeeded && !isGasReadNotAllowed) {

								title.setText(R.string.tile_meter_reading_pre_first_bill_title_needed_gas)
								desc.visibility = View.GONE
								link.setText(R.string.tile_meter_reading_pre_first_bill_link_give_meter_reading)
								destination = METER_READ
								showError = false
							} else if (isElecReadSubmitted || isGasReadSubmitted) {

								title.setText(R.string.tile_meter_reading_pre_first_bill_title_submitted)
								desc.setText(R.string.tile_meter_reading_pre_first_bill_desc_submitted)
								showError = false
							} else if (isElecReadNotAllowed || isGasReadNotAllowed) {

								title.setText(R.string.tile_meter_reading_pre_first_bill_title_not_allowed)
								desc.setText(R.string.tile_meter_reading_pre_first_bill_desc_not_allowed)
								showError = false
							}
						}

						// The error state also puts the info icon at the start of the description.
						// This is reached when the supply lacks its expected meters and no display
						// branch above matched.
						if (showError) {
							title.setText(R.string.tile_meter_reading_pre_first_bill_title_error)
							desc.setText(R.string.tile_meter_reading_pre_first_bill_desc_error)
							desc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0)
						}
					} else {

						title.setText(R.string.tile_meter_reading_pre_first_bill_title_error)
						desc.setText(R.string.tile_meter_reading_pre_first_bill_desc_error)
						desc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0)
					}
				}
			}

			// Prepayment always links to CONTACT and swaps the tracking event for the prepayment
			// contact action, whether or not the meter is smart.
			PaymentMethod.PRE_PAYMENT -> {

				title.setText(R.string.tile_meter_reading_pre_first_bill_title_pre_payment)
				desc.setText(R.string.tile_meter_reading_pre_first_bill_desc_pre_payment)
				link.setText(R.string.tile_meter_reading_pre_first_bill_link_pre_payment)
				destination = CONTACT

				navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
					setNavigationElement(TILE)
					setActionType(PREPAYMENT_CONTACT_US)
					setLabel(SSO_WEB_LINK)
				}

			}

			// UNKNOWN never gets a destination and hides the link. Smart meters get the smart
			// title with the smart error text; others get the generic error with the info icon.
			PaymentMethod.UNKNOWN -> {

				if (isSmart) {
					title.setText(R.string.tile_meter_reading_pre_first_bill_title_smart)
					desc.setText(R.string.tile_meter_reading_pre_first_bill_desc_error_smart)
				} else {
					title.setText(R.string.tile_meter_reading_pre_first_bill_title_error)
					desc.setText(R.string.tile_meter_reading_pre_first_bill_desc_error)
					desc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0)
				}

				link.visibility = View.GONE
			}

			else -> {
			}
		}

		// Configure click function.
		if (destination != null) {

			// Copying into vals lets the smart cast to non-null hold inside the lambda, which
			// Kotlin does not allow for a captured var. It also fixes the values chosen above for
			// the handler.
			val finalDestination = destination
			val finalNavigationBuilder = navigationBuilder

			meterReadingTile.onClick {

				activityProvider.onNavigationAction(finalDestination)
				finalNavigationBuilder.send()
			}
		}
	}

	/**
	 * Starts from a product switch destination (the SME variant for SME accounts) and a
	 * view-other-tariffs event, then lets the payment method override both. Prepayment switches to
	 * top-up card ordering. Direct debit and on-demand accounts with a billing frequency show the
	 * billing cycle and drop the destination. A missing frequency or any other method ends in the
	 * service-unavailable error with no tap action.
	 */
	fun bindPaymentPreFirstBillTile(paymentTile: ViewGroup) {

		paymentTile.removeAllViews()
		LayoutInflater.from(context).inflate(R.layout.tile_payment_pre_first_bill_short, paymentTile, true)

		// Find views.
		val topGap = paymentTile.findViewById<View>(R.id.tile_payment_pre_first_bill_short_gap_top)
		val title = paymentTile.findViewById<AppCompatTextView>(R.id.tile_payment_pre_first_bill_short_title)
		val bottomGap = paymentTile.findViewById<View>(R.id.tile_payment_pre_first_bill_short_gap_bottom)
		val desc = paymentTile.findViewById<AppCompatTextView>(R.id.tile_payment_pre_first_bill_short_desc)
		val link = paymentTile.findViewById<AppCompatTextView>(R.id.tile_payment_pre_first_bill_short_link)

		// Payment method.
		val paymentMethodId = modelUtils.getPaymentMethodId(sessionManager.accountDetails)
		val paymentMethod = modelUtils.getPaymentMethodType(paymentMethodId)

		// Destination.
		var destination: NavigationDestination? =
				if (sessionManager.isCurrentSme) SSO_SME_PRODUCT_SWTICH
				else SSO_PRODUCT_SWITCH

		// Configure event builder.
		var navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
			setNavigationElement(TILE)
			setActionType(VIEW_OUR_OTHER_TARIFFS)
			setLabel(SSO_WEB_LINK)
		}

		// Show error.
		var showError = false

		// Check payment method.
		when (paymentMethod) {

			PaymentMethod.PRE_PAYMENT -> {

				title.setText(R.string.tile_payment_pre_first_bill_title_replacement)
				desc.setText(R.string.tile_payment_pre_first_bill_desc_replacement)
				link.setText(R.string.tile_payment_pre_first_bill_link_replacement)

				destination = SSO_PRE_PAYMENT_ORDERING

				navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
					setNavigationElement(TILE)
					setActionType(REQUEST_TOP_UP_CARD)
					setLabel(SSO_WEB_LINK)
				}
			}

			PaymentMethod.FIXED_DIRECT_DEBIT,
			PaymentMethod.VARIABLE_DIRECT_DEBIT,
			PaymentMethod.ON_DEMAND -> {

				val response = sessionManager.accountDetails
				// getBillingFrequencyText returning null is the only way this branch reaches the
				// error state.
				val billingFrequency = modelUtils.getBillingFrequencyText(context, response.details)

				if (billingFrequency != null) {

					// The billing-cycle state shows the top gap and hides the description, link
					// and bottom gap, so only the title remains.
					topGap.visibility = View.VISIBLE
					title.text = context.getString(R.string.tile_payment_pre_first_bill_title_billing_cycle, billingFrequency)
					desc.visibility = View.GONE
					link.visibility = View.GONE
					bottomGap.visibility = View.GONE
					destination = null
				} else {
					showError = true
				}

			}

			else -> {
				showError = true
			}
		}

		// The error state is applied after the when, so it overwrites any texts set above and
		// always clears the destination.
		if (showError) {
			title.setText(R.string.tile_payment_pre_first_bill_title_cycle)
			desc.setText(R.string.tile_service_unavailable)
			desc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0)
			link.visibility = View.GONE
			destination = null
		}

		// Configure click function.
		if (destination != null) {

			val finalDestination = destination
			val finalNavigationBuilder = navigationBuilder

			paymentTile.onClick {

				activityProvider.onNavigationAction(finalDestination)
				finalNavigationBuilder.send()
			}
		}
	}

	/**
	 * Clears the container, inflates the short payment layout and routes taps to
	 * TileActions.openMakePayment.
	 */
	fun bindPaymentTile(parent: ViewGroup) {

		parent.removeAllViews()

		LayoutInflater.from(context).inflate(R.layout.tile_payment_short, parent, true)
		parent.setOnClickListener { TileActions.openMakePayment(activityProvider, tracker, false) }

	}

	/**
	 * Expects the renewal views to already exist in parent. A date that cannot be parsed returns
	 * silently. The tile is shown only when the renewal is 0 to 28 days away, inclusive. Outside
	 * that range its visibility is left unchanged.
	 */
	fun bindRenewalTile(parent: ViewGroup) {

		val renewalDateString = sessionManager.renewalDate

		if (renewalDateString != null) {

			val renewalDate = MeteredProductHelper.parseJsonDate(renewalDateString) ?: return
			val today = Date()
			val daysUntilRenewal = DateFormatter.daysBetween(today, renewalDate.time)

			if (0 <= daysUntilRenewal && 28 >= daysUntilRenewal) {

				parent.visibility = View.VISIBLE

				val title = parent.findViewById<AppCompatTextView>(R.id.tile_renewal_title)
				val desc = parent.findViewById<AppCompatTextView>(R.id.tile_renewal_desc)
				val date = parent.findViewById<AppCompatTextView>(R.id.tile_renewal_date)
				val cta = parent.findViewById<AppCompatTextView>(R.id.tile_renewal_cta)

				// Zero or one day uses the single-day string. For example, 10 days left gives the
				// days string formatted with 10.
				val formattedDaysUntilRenewal =
						if (daysUntilRenewal <= 1) context.getString(R.string.a_day)
						else context.getString(R.string.days, daysUntilRenewal)

				title.text = context.getString(R.string.tile_renewal_title, formattedDaysUntilRenewal)

				desc.setText(R.string.tile_hero_desc_renew)

				// The date line reads today when the raw renewal string is today; otherwise it
				// shows the month and year.
				date.text = if (DateTimeFormats.isTodayString(renewalDateString)) {
					context.getString(R.string.today)
				} else {
					DateTimeFormats.formatMonthYear(renewalDateString)
				}

				// SME accounts get their own CTA text; other accounts keep the layout's CTA.
				if (sessionManager.isCurrentSme) {
					cta.setText(R.string.tile_renewal_link_sme)
				}

				// Unlike the deferred builders in the pre-first-bill tiles, this event is built
				// and sent inside the handler, right after navigating to SSO_CHECK_TARIFF.
				parent.onClick {

					activityProvider.onNavigationAction(SSO_CHECK_TARIFF)

					tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
						setNavigationElement(Tracker.NavigationElement.TILE)
						setActionType(Tracker.ActionType.CHECK_YOUR_TARIFF)
						setLabel(Tracker.Label.SSO_WEB_LINK)
						send()
					}

				}
			}
		}
	}

	/**
	 * Clears the container, inflates the short smart meter layout and opens the smart meter order
	 * with its flag set to true.
	 */
	fun bindSmartMeterShortTile(parent: ViewGroup) {

		parent.removeAllViews()
		LayoutInflater.from(context).inflate(R.layout.tile_smart_meter_short, parent, true)
		parent.setOnClickListener { TileActions.openSmartMeterOrder(activityProvider, tracker, true) }

	}

	/**
	 * Chooses the first bill texts by payment method. Direct debit shows a statement title,
	 * on-demand shows a bill title with the credit wording, and other methods show the bill error.
	 * Only prepayment gets a destination, so it is the only clickable variant.
	 */
	fun bindFirstBillTile(firstBillTile: ViewGroup) {

		firstBillTile.removeAllViews()
		LayoutInflater.from(context).inflate(R.layout.tile_first_bill, firstBillTile, true)

		// Find start view components.
		val title = firstBillTile.findViewById<AppCompatTextView>(R.id.tile_first_bill_title)
		val desc = firstBillTile.findViewById<AppCompatTextView>(R.id.tile_first_bill_desc)
		val link = firstBillTile.findViewById<AppCompatTextView>(R.id.tile_first_bill_link)

		// Get info on demand.
		val paymentMethodId = modelUtils.getPaymentMethodId(sessionManager.accountDetails)
		val paymentMethod = modelUtils.getPaymentMethodType(paymentMethodId)
		val nextBillDate = sessionManager.accountDetails?.details?.nextBillDate
		// The blank checks below treat an empty formatted date as unavailable and show the
		// matching error description instead.
		val date = DateFormatter.formatShortDate(modelUtils.parseCalendar(nextBillDate))
		var destination: NavigationDestination? = null

		// Configure based on payment method type.
		var navigationBuilder: Tracker.EventBuilder? = null

		// Check payment method.
		when (paymentMethod) {

			PaymentMethod.FIXED_DIRECT_DEBIT,
			PaymentMethod.VARIABLE_DIRECT_DEBIT -> {
				title.setText(R.string.tile_first_bill_title_statement)

				if (!date.isBlank()) {
					val dateDesc = context.getString(R.string.tile_first_bill_desc_dd, date)
					desc.text = TextSpanHelper.boldSpans(dateDesc, date)
				} else {
					desc.setText(R.string.tile_first_bill_desc_dd_error)
				}

				link.visibility = View.GONE
				destination = null
			}

			PaymentMethod.ON_DEMAND -> {
				title.setText(R.string.tile_first_bill_title_bill)

				if (!date.isBlank()) {
					val dateDesc = context.getString(R.string.tile_first_bill_desc_bill_credit, date)
					desc.text = TextSpanHelper.boldSpans(dateDesc, date)
				} else {
					desc.setText(R.string.tile_first_bill_desc_error)
				}

				link.visibility = View.GONE
				destination = null
			}

			PaymentMethod.PRE_PAYMENT -> {

				title.setText(R.string.tile_first_bill_title_top_up)
				desc.setText(R.string.tile_first_bill_desc_prepayment)
				link.setText(R.string.tile_first_bill_link_find)
				destination = SSO_PRE_PAYMENT_LOCATION

				navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
					setNavigationElement(TILE)
					setActionType(FIND_TOP_UP_POINT)
					setLabel(SSO_WEB_LINK)
				}

			}

			else -> {
				title.setText(R.string.tile_first_bill_title_bill)
				desc.setText(R.string.tile_first_bill_desc_error)
				link.visibility = View.GONE
				destination = null
			}
		}

		// Configure click function.
		if (destination != null) {

			val finalDestination = destination
			val finalNavigationBuilder = navigationBuilder

			firstBillTile.onClick {

				activityProvider.onNavigationAction(finalDestination)
				finalNavigationBuilder?.send()
			}
		}
	}

	/**
	 * Chooses the switch tile texts, destination and event by payment method. Both direct debit
	 * types lead to changing payment details. On-demand leads to setting up a fixed direct debit,
	 * and prepayment to switching to smart.
	 */
	fun bindSwitchTile(switchTile: ViewGroup) {

		switchTile.removeAllViews()
		LayoutInflater.from(context).inflate(R.layout.tile_switch, switchTile, true)

		// Find start view components.
		val title = switchTile.findViewById<AppCompatTextView>(R.id.tile_switch_title)
		val desc = switchTile.findViewById<AppCompatTextView>(R.id.tile_switch_desc)
		val link = switchTile.findViewById<AppCompatTextView>(R.id.tile_switch_link)

		// Get info on demand.
		val accountDetails = sessionManager.directDebitDetails?.directDebitDetails
		val paymentMethodId = modelUtils.getPaymentMethodId(sessionManager.accountDetails)
		val paymentMethod = modelUtils.getPaymentMethodType(paymentMethodId)
		var destination: NavigationDestination? = null

		// Configure based on payment method type.
		var navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
			setNavigationElement(TILE)
			setActionType(DD_CHANGE_MY_PAYMENT_DETAILS)
			setLabel(SSO_WEB_LINK)
		}

		// Check payment method.
		when (paymentMethod) {

			PaymentMethod.FIXED_DIRECT_DEBIT -> {
				title.setText(R.string.tile_switch_title_fixed_dd)

				// The fixed wording needs bank account number, date and amount. Any of them
				// missing falls back to the fixed error description, while the link and
				// destination stay the same.
				if (accountDetails != null
						&& accountDetails.bankAccountNumber != null
						&& accountDetails.date != null
						&& accountDetails.amount != null) {
					desc.text = createFixedDirectDebitDescription(accountDetails)
				} else {
					desc.setText(R.string.tile_switch_desc_fixed_dd_error)
				}

				link.setText(R.string.tile_switch_link_dd)
				destination = SSO_CHANGE_MY_PAYMENT_DETAILS
			}

			PaymentMethod.ON_DEMAND -> {
				title.setText(R.string.tile_switch_title_demand)
				desc.setText(R.string.tile_switch_desc_demand)
				link.setText(R.string.tile_switch_link_demand)
				destination = SSO_SETUP_FIXED_DD

				navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
					setNavigationElement(TILE)
					setActionType(SET_UP_DIRECT_DEBIT)
					setLabel(SSO_WEB_LINK)
				}
			}

			PaymentMethod.PRE_PAYMENT -> {
				title.setText(R.string.tile_switch_title_pre_payment)
				desc.setText(R.string.tile_switch_desc_pre_payment)
				link.setText(R.string.tile_switch_link_pre_payment)
				destination = SSO_SWITCH_TO_SMART

				navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
					setNavigationElement(TILE)
					setActionType(SPAYG_START_MY_SWITCH)
					setLabel(SSO_WEB_LINK)
				}
			}

			PaymentMethod.VARIABLE_DIRECT_DEBIT -> {
				title.setText(R.string.tile_switch_title_variable_dd)

				// The variable wording needs only the bank account number and date.
				if (accountDetails != null
						&& accountDetails.bankAccountNumber != null
						&& accountDetails.date != null) {
					desc.text = createVariableDirectDebitDescription(accountDetails)
				} else {
					desc.setText(R.string.tile_switch_desc_variable_dd_error)
				}

				link.setText(R.string.tile_switch_link_dd)
				destination = SSO_CHANGE_MY_PAYMENT_DETAILS
			}

			// UNKNOWN still gets a destination and a renewable energy event here, unlike the other
			// tiles. Payment methods reaching the empty else keep the layout texts and get no tap
			// action.
			PaymentMethod.UNKNOWN -> {
				title.setText(R.string.tile_switch_title_error)
				desc.setText(R.string.tile_switch_desc_error)
				link.setText(R.string.tile_switch_link_error)
				destination = SSO_FIND_OUT_MORE

				navigationBuilder = tracker.newEvent(NAVIGATION_CLICK).apply {
					setNavigationElement(TILE)
					setActionType(RENEWABLE_ENERGY)
					setLabel(SSO_WEB_LINK)
				}
			}

			else -> {
			}
		}

		// Configure click function.
		if (destination != null) {

			val finalDestination = destination
			val finalNavigationBuilder = navigationBuilder

			switchTile.onClick {

				activityProvider.onNavigationAction(finalDestination)
				finalNavigationBuilder.send()
			}
		}
	}
}
