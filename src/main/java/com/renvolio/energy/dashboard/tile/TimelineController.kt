/*
 * Builds a date-sorted list of account events from the user session and shows it in a
 * RecyclerView, then turns taps on those events into navigation and analytics. The events are
 * meter readings, smart appointments, a direct debit, the last bill, the next or first bill, and
 * the renewal. The constructor sets up the list's layout and dividers once. Each later showItems
 * call collects events from the builder methods, sorts them with TimelineEvent.DATE_ORDER and
 * installs a new adapter only when at least one event exists. Every builder reads sessionManager
 * when it is called, so the list reflects the session as it stands at that moment.
 */
package com.renvolio.energy.dashboard.tile

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.common.ActivityCallbacks
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.dashboard.timeline.TimelineAdapter
import com.renvolio.energy.dashboard.timeline.TimelineEvent
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.misc.PaymentMethod
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.misc.MeteredProductHelper
import com.renvolio.energy.util.AppUtils
import com.grppl.android.shell.CMBeon2.R
import java.util.Collections
import java.util.Date

/**
 * Keeps no item list of its own. The layout manager and divider are attached once, while each
 * showItems call rebuilds the events and replaces the adapter.
 */
class TimelineController(
    private val context: Context,
    private val timeline: RecyclerView,
    private val sessionManager: UserSession,
    private val modelUtils: AccountInfoHelper
) {

    init {
        // Runs during construction, so the list already has its layout manager and divider before
        // showItems gives it an adapter.
        setUpTimeline()
    }

    /**
     * Gives one APPOINTMENT event per appointment that AppUtils.getUpcomingSmartAppointments
     * returns, carrying only a date. A missing or empty appointments list gives an empty result.
     * Unlike the bill events, the parsed date is not checked for null here.
     */
    private fun buildAppointmentItems(): MutableList<TimelineEvent> {
        val items: MutableList<TimelineEvent> = ArrayList()
        if (sessionManager.accountDetails?.details?.appointments != null
            && sessionManager.accountDetails!!.details!!.appointments.size > 0
        ) {
            for (appointment in AppUtils.getUpcomingSmartAppointments(sessionManager.accountDetails!!.details!!.appointments)) {
                val timelineEvent = TimelineEvent()
                timelineEvent.type = TimelineEvent.TileKind.APPOINTMENT
                timelineEvent.date = parseDate(appointment.startDateTime)
                items.add(timelineEvent)
            }
        }
        return items
    }

    /**
     * Returns at most one event, and only when the direct debit details carry a date. A variable
     * direct debit needs just that date. Any other method also needs an amount and becomes
     * FIXED_DIRECT_DEBIT, with the amount formatted through global_currency_amount as its
     * description. In every other case it returns null.
     */
    private fun buildDirectDebitItem(paymentMethod: PaymentMethod): TimelineEvent? {
        if (sessionManager.directDebitDetails?.directDebitDetails?.date != null) {
            if (paymentMethod == PaymentMethod.VARIABLE_DIRECT_DEBIT) {
                val timelineEvent = TimelineEvent()
                timelineEvent.type = TimelineEvent.TileKind.VARIABLE_DIRECT_DEBIT
                timelineEvent.date = parseDate(sessionManager.directDebitDetails!!.directDebitDetails!!.date)
                return timelineEvent
            } else if (sessionManager.directDebitDetails?.directDebitDetails?.amount != null) {
                val timelineEvent = TimelineEvent()
                timelineEvent.type = TimelineEvent.TileKind.FIXED_DIRECT_DEBIT
                timelineEvent.date = parseDate(sessionManager.directDebitDetails!!.directDebitDetails!!.date)
                timelineEvent.description = context.getString(
                    R.string.global_currency_amount,
                    sessionManager.directDebitDetails!!.directDebitDetails!!.amount
                )
                return timelineEvent
            }
        }
        return null
    }

    /**
     * Treats an empty lastBillDate the same as a missing one, so the caller sees either a
     * non-empty string or null.
     */
    private fun getLastBillDate(): String? {
        if (sessionManager.accountDetails?.details != null
            && !TextUtils.isEmpty(sessionManager.accountDetails!!.details!!.lastBillDate)
        ) {
            return sessionManager.accountDetails!!.details!!.lastBillDate
        }
        return null
    }

    /**
     * Walks the current billing account through sites, metered products, meters and registers,
     * skipping null entries at each level. It emits one event per register that has a non-empty
     * readingsString on a meter that has a reading date. So a meter with two such registers gives
     * two events sharing that meter's reading date, each described by its own reading string.
     */
    private fun buildMeterReadingItems(): MutableList<TimelineEvent> {
        val items: MutableList<TimelineEvent> = ArrayList()
        val accounts = sessionManager.getCurrentBillingAccount()
        if (accounts?.sites != null) {
            for (site in accounts.sites!!) {
                if (site?.meteredProducts != null) {
                    for (meteredProduct in site.meteredProducts!!) {
                        if (meteredProduct?.meters != null) {
                            for (data in meteredProduct.meters!!) {
                                if (data?.getReadingDate() != null && data.registers != null) {
                                    for (register in data.registers!!) {
                                        if (register != null && !TextUtils.isEmpty(register.readingsString)) {
                                            val isGas = meteredProduct.isGas
                                            val isEstimated = register.isEstimated
                                            val timelineEvent = TimelineEvent()
                                            // The kind comes from two flags. For example, gas with
                                            // an estimated register gives METER_GAS_ESTIMATED,
                                            // while a non-gas product with a customer reading
                                            // gives METER_ELEC_CUSTOMER.
                                            timelineEvent.type = if (isGas) {
                                                if (isEstimated)
                                                    TimelineEvent.TileKind.METER_GAS_ESTIMATED
                                                else
                                                    TimelineEvent.TileKind.METER_GAS_CUSTOMER
                                            } else {
                                                if (isEstimated)
                                                    TimelineEvent.TileKind.METER_ELEC_ESTIMATED
                                                else
                                                    TimelineEvent.TileKind.METER_ELEC_CUSTOMER
                                            }
                                            timelineEvent.date = parseDate(data.getReadingDate())
                                            timelineEvent.description = register.readingsString
                                            items.add(timelineEvent)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Follows the same rule as getLastBillDate: it returns null for a missing or empty
     * nextBillDate.
     */
    private fun getNextBillDate(): String? {
        if (sessionManager.accountDetails?.details?.nextBillDate != null
            && !TextUtils.isEmpty(sessionManager.accountDetails!!.details!!.nextBillDate)
        ) {
            return sessionManager.accountDetails!!.details!!.nextBillDate
        }
        return null
    }

    /**
     * The order in which events are added only matters for ties, because showItems sorts
     * afterwards. Bill and renewal events are dropped when their date does not parse; meter,
     * appointment and direct debit events are kept regardless.
     */
    private fun buildTimelineItems(): MutableList<TimelineEvent> {
        val items: MutableList<TimelineEvent> = ArrayList()
        // The payment method id may be null and is passed through unchanged. The result decides
        // below whether a direct debit event is considered at all.
        val paymentMethod = modelUtils.getPaymentMethodType(
            sessionManager.accountDetails?.details?.paymentMethodId
        )

        items.addAll(buildMeterReadingItems())
        items.addAll(buildAppointmentItems())

        if (paymentMethod.isAnyDirectDebit) {
            val timelineEvent = buildDirectDebitItem(paymentMethod)
            timelineEvent?.let { items.add(it) }
        }

        if (getLastBillDate() != null) {
            // getLastBillDate is called again here, so it reads the session a second time instead
            // of reusing the first result.
            val date = parseDate(getLastBillDate())
            if (date != null) {
                val timelineEvent = TimelineEvent()
                timelineEvent.type = TimelineEvent.TileKind.LAST_BILL
                timelineEvent.date = date
                items.add(timelineEvent)
            }
        }

        // A pre-first-bill account gets a FIRST_BILL event built from the next bill date, and any
        // other account gets NEXT_BILL, so the two never appear together. In this branch a null
        // next bill date goes straight to parseDate, and the event is added only if a Date comes
        // back.
        if (sessionManager.isCurrentPreFirstBill) {
            val date = parseDate(getNextBillDate())
            if (date != null) {
                val timelineEvent = TimelineEvent()
                timelineEvent.type = TimelineEvent.TileKind.FIRST_BILL
                timelineEvent.date = date
                items.add(timelineEvent)
            }
        } else {
            if (getNextBillDate() != null) {
                val date = parseDate(getNextBillDate())
                if (date != null) {
                    val timelineEvent = TimelineEvent()
                    timelineEvent.type = TimelineEvent.TileKind.NEXT_BILL
                    timelineEvent.date = date
                    items.add(timelineEvent)
                }
            }
        }

        // The renewal event needs both a non-null renewalDate and a date that parses.
        if (sessionManager.renewalDate != null) {
            val date = parseDate(sessionManager.renewalDate)
            if (date != null) {
                val timelineEvent = TimelineEvent()
                timelineEvent.type = TimelineEvent.TileKind.RENEWAL
                timelineEvent.date = date
                items.add(timelineEvent)
            }
        }

        return items
    }

    /**
     * Returns null when MeteredProductHelper.parseJsonDate returns no calendar.
     */
    private fun parseDate(date: String?): Date? {
        // Converts the returned calendar to a Date through getTime. A null calendar becomes a null
        // Date instead of throwing.
        val calendar = MeteredProductHelper.parseJsonDate(date)
        return calendar?.getTime()
    }

    private fun setUpTimeline() {
        val layoutManager = LinearLayoutManager(context)
        timeline.setLayoutManager(layoutManager)
        // Turns off the list's part in nested scrolling, so scroll gestures are handled by the
        // view that contains it.
        timeline.setNestedScrollingEnabled(false)
        // Removes the divider offset from the last row only. With four items, positions 0 to 2 get
        // the normal divider offset and position 3 gets an empty rect. A view with no adapter
        // position (-1) never matches the last position, so it takes the default offset.
        val divider = object : DividerItemDecoration(context, layoutManager.orientation) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == parent.adapter!!.getItemCount() - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }
        // Replaces the decoration's default drawable with timeline_divider, which sets how each
        // divider looks.
        divider.setDrawable(context.getResources().getDrawable(R.drawable.timeline_divider))
        timeline.addItemDecoration(divider)
    }

    /**
     * Every tap produces one NAVIGATION_CLICK event on the TIMELINE element, sent at the end even
     * for kinds with no branch, such as FIRST_BILL. Those kinds navigate nowhere and send no
     * action type.
     */
    fun onItemClick(item: TimelineEvent, tracker: Tracker, activityProvider: ActivityCallbacks) {
        val builder = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        builder.setNavigationElement(Tracker.NavigationElement.TIMELINE)
        
        when (item.type) {
            // All four meter kinds, estimated or customer, gas or electricity, open the same meter
            // read screen.
            TimelineEvent.TileKind.METER_ELEC_CUSTOMER,
            TimelineEvent.TileKind.METER_ELEC_ESTIMATED,
            TimelineEvent.TileKind.METER_GAS_CUSTOMER,
            TimelineEvent.TileKind.METER_GAS_ESTIMATED -> {
                activityProvider.onNavigationAction(NavigationDestination.METER_READ)
                builder.setActionType(Tracker.ActionType.METER_READ)
            }
            TimelineEvent.TileKind.APPOINTMENT -> {
                activityProvider.onNavigationAction(NavigationDestination.SSO_SMART_METER_ONLINE)
                builder.setActionType(Tracker.ActionType.MANAGE_MY_APPOINTMENT)
                builder.setLabel(Tracker.Label.SSO_WEB_LINK)
            }
            TimelineEvent.TileKind.FIXED_DIRECT_DEBIT -> {
                activityProvider.onNavigationAction(NavigationDestination.SSO_DIRECT_DEBIT)
                builder.setActionType(Tracker.ActionType.MANAGE_MY_DIRECT_DEBIT)
                builder.setLabel(Tracker.Label.SSO_WEB_LINK)
            }
            // NEXT_BILL and LAST_BILL open the same bill breakdown and both label the event with
            // the account's payment category.
            TimelineEvent.TileKind.NEXT_BILL -> {
                activityProvider.onNavigationAction(NavigationDestination.BILL_BREAKDOWN)
                builder.setActionType(Tracker.ActionType.BILL_BREAKDOWN)
                builder.setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
            }
            TimelineEvent.TileKind.LAST_BILL -> {
                activityProvider.onNavigationAction(NavigationDestination.BILL_BREAKDOWN)
                builder.setActionType(Tracker.ActionType.BILL_BREAKDOWN)
                builder.setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
            }
            TimelineEvent.TileKind.VARIABLE_DIRECT_DEBIT -> {
                activityProvider.onNavigationAction(NavigationDestination.SSO_CHANGE_MY_PAYMENT_DETAILS)
                builder.setActionType(Tracker.ActionType.VDD_CHANGE_MY_PAYMENT_DETAILS)
                builder.setLabel(Tracker.Label.SSO_WEB_LINK)
            }
            TimelineEvent.TileKind.RENEWAL -> {
                activityProvider.onNavigationAction(NavigationDestination.SSO_RENEWAL)
                builder.setActionType(Tracker.ActionType.CHECK_YOUR_TARIFF)
                builder.setLabel(Tracker.Label.SSO_WEB_LINK)
            }
            else -> {
                // No action
            }
        }
        builder.send()
    }

    /**
     * Returns true only after a non-empty list has been set on the RecyclerView. When the list is
     * empty it returns false and leaves any earlier adapter in place.
     */
    fun showItems(listener: TimelineAdapter.OnItemClickListener): Boolean {
        val items = buildTimelineItems()
        // Collections.sort is stable, so events with equal dates keep their build order: meter
        // readings, appointments, direct debit, last bill, next or first bill, then renewal.
        Collections.sort(items, TimelineEvent.DATE_ORDER)
        return if (items.size != 0) {
            val adapter = TimelineAdapter(items, listener)
            timeline.setAdapter(adapter)
            true
        } else {
            false
        }
    }

}
