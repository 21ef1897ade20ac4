/*
 * Shows a dashboard of prepaid gas and electricity balance tiles, a usage tile and navigation
 * tiles, and keeps the balances fresh through an injected balance loader. onCreate injects the
 * dependencies, and onCreateView binds every view before setupListeners picks the single or dual
 * balance layout and creates the idle timer. onResume registers this fragment as the loader's
 * listener, resumes the timer and calls loadBalance, which stops the timer and shows the loading
 * animations. The loader answers through onBalanceUpdated, which either shows an error or passes
 * the response to handleSummaryResponse; that method fills the tiles, restarts the timer and
 * reports success or failure. Each timer tick ages the "last updated" count and reloads once the
 * formatter treats the interval as long, and onPause unregisters the listener and pauses the
 * timer.
 */
package com.renvolio.energy.dashboard

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.bills.ids.ResourceIds
import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.balance.BalanceFormatter
import com.renvolio.energy.balance.IdleTimer
import com.renvolio.energy.balance.PaygBalanceLoader
import com.renvolio.energy.balance.widget.CustomAlert
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphResponse
import com.renvolio.energy.data.model.paygaccount.GetPaygAccountSummaryResponse
import com.renvolio.energy.data.model.paygaccount.PaygAccountBalance
import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.util.AppUtils
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Implements BalanceListener to receive onBalanceUpdated, and ActionListener so the buttons on
 * both banner alerts call back into the on... methods below.
 */
class SmartDashboardFragment : DashboardBaseFragment(),
        PaygBalanceLoader.BalanceListener,
        CustomAlert.ActionListener {

    /**
     * Injected in onCreate; this fragment is registered as its listener only between onResume and
     * onPause.
     */
    @Inject lateinit var accountBalanceManager: PaygBalanceLoader

    lateinit var usageValue: TextView

    lateinit var usageError: TextView

    /**
     * Banner views filled by balanceUtils.showBanner, and only when a summary response reports
     * success.
     */
    lateinit var electricityAlert: CustomAlert

    lateinit var gasAlert: CustomAlert

    /**
     * Shared alert box holding both the usage alert and the balance alert, so it is hidden only
     * when neither alert is visible.
     */
    lateinit var alert: RelativeLayout

    lateinit var topSeparator: View

    lateinit var alertUsage: TextView

    lateinit var alertBalance: TextView

    lateinit var transferContainer: View

    lateinit var balanceContainer: View

    lateinit var balanceSubContainer: View

    lateinit var balanceUpdated: TextView

    lateinit var balanceGasValue: TextView

    lateinit var balanceGasLast: TextView

    lateinit var balanceElecValue: TextView

    lateinit var balanceElecLast: TextView

    /**
     * Its background is replaced by the balance_loading animation in setupElectricityLoading, and
     * only for layouts that show electricity.
     */
    lateinit var balanceElecLoading: ImageView

    lateinit var balanceGasLoading: ImageView

    lateinit var balanceGasContainer: RelativeLayout

    lateinit var balanceElecContainer: RelativeLayout

    lateinit var balanceError: TextView

    lateinit var balanceSingleImage: ImageView

    lateinit var balanceDualImage: ImageView

    /**
     * Dual-tile layer, made visible only when the account is smart meter eligible.
     */
    lateinit var balanceDualLayer: View

    /**
     * Receives the same text as balanceUpdated in updateLastUpdatedText; the layout mode decides
     * which of the two is visible.
     */
    lateinit var balanceUpdatedDual: TextView

    lateinit var scrollView: ScrollView

    lateinit var imageBottom: ImageView

    @Inject lateinit var balanceUtils: BalanceFormatter

    /**
     * Null until createRefreshTimer runs from setupListeners, so the ?. calls do nothing before
     * the view is created.
     */
    private var refreshTimer: IdleTimer? = null

    /**
     * Seeded from the response's balanceLastUpdatedInMinutes, then incremented once per tick; a
     * response of 3 followed by two ticks gives 5.
     */
    private var balanceMinutesAgo: Int = 0

    /**
     * Stays null when the gas tile is not set up, and toggleAnimation then skips it.
     */
    private var gasLoadingAnimation: AnimationDrawable? = null

    private var electricityLoadingAnimation: AnimationDrawable? = null

    /**
     * Pixel size read from the inflated layout before any message shrinks the text, so
     * setBalanceText can restore the original size later.
     */
    private var elecValueTextSize: Float = 0f

    private var gasValueTextSize: Float = 0f

    /**
     * Puts a meter message in the value slot at the smaller text_small size and hides the
     * last-updated line; setBalanceText restores the size on the next balance it shows.
     */
    private fun showElectricityMessage(message: String) {
        balanceElecValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_small))
        balanceElecValue.text = message
        balanceElecLast.visibility = View.GONE
    }

    private fun showGasMessage(message: String) {
        balanceGasValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_small))
        balanceGasValue.text = message
        balanceGasLast.visibility = View.GONE
    }

    /**
     * Used for a loader error or a null response: it reports the failure to push notifications and
     * analytics, opens the alert box with the balance alert, and replaces the balance values with
     * the error text.
     */
    private fun showBalanceError() {

        pushNotificationsManager!!.setSpaygBalanceFailed()
        TrackingFacade.accountBalanceTracker(tracker!!, modelUtils!!, sessionManager!!).setActionType(Tracker.ActionType.FAILURE).send()

        alert.visibility = View.VISIBLE
        topSeparator.visibility = View.VISIBLE
        alertBalance.visibility = View.VISIBLE
        balanceError.visibility = View.VISIBLE
        balanceSubContainer.visibility = View.GONE
        balanceUpdated.visibility = View.GONE
    }

    /**
     * The usage tile logic lives in the base class; this method supplies the fragment's own views.
     */
    private fun showUsage() {
        bindUsageTile(usageValue, usageError, alert, alertUsage, topSeparator)
    }

    /**
     * The transfer tile stays visible for smart meter eligible accounts and is hidden for all
     * others.
     */
    private fun hideTransferContainer() {
        if (!isSmartMeterEligible()) {
            transferContainer.visibility = View.GONE
        }
    }

    /**
     * Runs after the tracker graph loads or fails, or straight from setupListeners when there is
     * no active energy account.
     */
    protected open fun resetLayout() {

        showUsage()
        hideTransferContainer()

        scheduleScrollAnimation(scrollView)
    }

    /**
     * Builds one navigation-click event per tap, sets the action for the tapped tile and
     * navigates; the event is sent even when no branch matches, in which case it carries only the
     * TILE element. The branches match R.id constants, while onCreateView finds the views through
     * ResourceIds, so a tile navigates only if both resolve to the same id.
     */
    fun onClick(view: View) {

        val event = tracker!!.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        event.setNavigationElement(Tracker.NavigationElement.TILE)
        when (view.id) {

            R.id.fragment_smart_dashboard_voucher -> {
                event.setActionType(Tracker.ActionType.TOP_UP_VOUCHER)
                activityCallbacks.navigateTo(NavigationDestination.TOP_UP_BY_VOUCHER)
            }

            R.id.fragment_smart_dashboard_transfer -> {
                event.setActionType(Tracker.ActionType.TRANSFER_MONEY)
                activityCallbacks.navigateTo(NavigationDestination.TRANSFER)
            }

            R.id.fragment_smart_dashboard_balance -> {
                event.setActionType(Tracker.ActionType.ACCOUNT_BALANCE)
                activityCallbacks.navigateTo(NavigationDestination.ACCOUNT_BALANCE)
            }

            R.id.fragment_smart_dashboard_energy_advice -> {
                event.setActionType(Tracker.ActionType.ENERGY_ADVICE)
                activityCallbacks.navigateTo(NavigationDestination.ENERGY_ADVICE)
            }

            // The card top-up is labelled WEB_LINK, the same way the alert's onTopUpNow labels it.
            R.id.fragment_smart_dashboard_card -> {
                event.setActionType(Tracker.ActionType.TOP_UP_CARD)
                event.setLabel(Tracker.Label.WEB_LINK)
                activityCallbacks.navigateTo(NavigationDestination.TOP_UP_BY_CARD)
            }

            R.id.fragment_smart_dashboard_usage -> {
                event.setActionType(Tracker.ActionType.ENERGY_TRACKER)
                activityCallbacks.navigateTo(NavigationDestination.TRACKER)
            }
        }

        event.send()
    }

    /**
     * Each alert callback records an ALERT navigation click before leaving, so the event is sent
     * while the fragment is still in front.
     */
    override fun onTopUpNow() {
        val event = tracker!!.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        event.setNavigationElement(Tracker.NavigationElement.ALERT)
        event.setActionType(Tracker.ActionType.TOP_UP_CARD)
        event.setLabel(Tracker.Label.WEB_LINK)
        event.send()
        activityCallbacks.navigateTo(NavigationDestination.TOP_UP_BY_CARD)
    }

    override fun onTransfer() {
        val event = tracker!!.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        event.setNavigationElement(Tracker.NavigationElement.ALERT)
        event.setActionType(Tracker.ActionType.TRANSFER_MONEY)
        event.send()
        activityCallbacks.navigateTo(NavigationDestination.TRANSFER)
    }

    /**
     * Tracked as TOP_UP_BY_NUMBER with a WEB_LINK label, and opens the transaction history
     * destination.
     */
    override fun onDisplayReference() {
        val event = tracker!!.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        event.setActionType(Tracker.ActionType.TOP_UP_BY_NUMBER)
        event.setLabel(Tracker.Label.WEB_LINK)
        event.setNavigationElement(Tracker.NavigationElement.ALERT)
        event.send()
        activityCallbacks.navigateTo(NavigationDestination.TRANSACTION_HISTORY)
    }

    override fun onDoubleTopUp() {

        val event = tracker!!.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        event.setNavigationElement(Tracker.NavigationElement.ALERT)
        event.setActionType(Tracker.ActionType.TOP_UP_VOUCHER)
        event.send()

        activityCallbacks.navigateTo(NavigationDestination.TOP_UP_BY_VOUCHER)
    }

    /**
     * Tracks FIND_OUT_MORE and opens help through AppUtils; it does not request the balance again.
     */
    override fun onRetry() {

        val event = tracker!!.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        event.setNavigationElement(Tracker.NavigationElement.ALERT)
        event.setActionType(Tracker.ActionType.FIND_OUT_MORE)
        event.send()

        AppUtils.openPaygHelp(activity, tracker)
    }

    /**
     * The loader signals a balance error through this callback, and the fragment responds by
     * navigating to AUTO_LOGOUT.
     */
    override fun onBalanceError() {
        activityCallbacks.navigateTo(NavigationDestination.AUTO_LOGOUT)
    }

    /**
     * Injection has to happen here, before onCreateView or onResume touch accountBalanceManager or
     * balanceUtils; reading a lateinit field earlier would throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity().application as EONApplication).appComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every lateinit view must be bound before setupListeners runs at the end, because that method
     * and the ones it calls read most of these fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_smart_dashboard, container, false)

        v.findViewById<TextView>(ResourceIds.fragment_smart_dashboard_usage_link)
        v.findViewById<TextView>(ResourceIds.fragment_smart_dashboard_energy_advice_link)
        usageValue = v.findViewById(ResourceIds.fragment_smart_dashboard_usage_value)
        usageError = v.findViewById(ResourceIds.fragment_smart_dashboard_usage_error)
        electricityAlert = v.findViewById(ResourceIds.fragment_smart_dashboard_alert_electricity)
        gasAlert = v.findViewById(ResourceIds.fragment_smart_dashboard_alert_gas)
        alert = v.findViewById(ResourceIds.fragment_smart_dashboard_alert)
        topSeparator = v.findViewById(ResourceIds.fragment_smart_dashboard_top_separator)
        alertUsage = v.findViewById(ResourceIds.fragment_smart_dashboard_alert_usage)
        alertBalance = v.findViewById(ResourceIds.fragment_smart_dashboard_alert_balance)
        transferContainer = v.findViewById(ResourceIds.fragment_smart_dashboard_transfer)
        balanceContainer = v.findViewById(ResourceIds.fragment_smart_dashboard_balance)
        balanceSubContainer = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_container)
        v.findViewById<TextView>(ResourceIds.fragment_smart_dashboard_balance_title)
        balanceUpdated = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_updated)
        v.findViewById<TextView>(ResourceIds.fragment_smart_dashboard_balance_gas_title)
        balanceGasValue = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_gas_value)
        balanceGasLast = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_gas_last)
        v.findViewById<TextView>(ResourceIds.fragment_smart_dashboard_balance_elec_title)
        balanceElecValue = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_elec_value)
        balanceElecLast = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_elec_last)
        // Captured right after binding and before any message shrinks these views.
        elecValueTextSize = balanceElecValue.textSize
        gasValueTextSize = balanceGasValue.textSize
        balanceElecLoading = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_elec_loading)
        balanceGasLoading = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_gas_loading)
        balanceGasContainer = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_gas_container)
        balanceElecContainer = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_electricity_container)
        balanceError = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_error)
        balanceSingleImage = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_single_image)
        balanceDualImage = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_image)
        balanceDualLayer = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_layer)
        balanceUpdatedDual = v.findViewById(ResourceIds.fragment_smart_dashboard_balance_updated_dual)
        scrollView = v.findViewById(ResourceIds.fragment_smart_dashboard_scrollview)
        imageBottom = v.findViewById(ResourceIds.fragment_smart_dashboard_bottom_image)

        // Each tile finds its view again and passes it to onClick, which branches on the view's
        // id.
        v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_balance).onClick {
            onClick(v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_balance))
        }
        v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_usage).onClick {
            onClick(v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_usage))
        }
        v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_energy_advice).onClick {
            onClick(v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_energy_advice))
        }
        v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_card).onClick {
            onClick(v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_card))
        }
        v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_voucher).onClick {
            onClick(v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_voucher))
        }
        v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_transfer).onClick {
            onClick(v.findViewById<LinearLayout>(ResourceIds.fragment_smart_dashboard_transfer))
        }

        // These notification and chat fields belong to the base class and must be assigned before
        // setupListeners attaches their click handlers.
        notificationMessage = v.findViewById(R.id.fragment_smart_dashboard_new_message_notification)
        chatTile = v.findViewById(R.id.fragment_new_map_dashboard_open_chat_message_notification)
        newMessageText = v.findViewById(R.id.notification_message)
        messageTitle = v.findViewById(R.id.notification_title)
        messageLink = v.findViewById(R.id.notification_link)
        chatText = v.findViewById(R.id.notification_chat_message)
        chatTitle = v.findViewById(R.id.notification_chat_title)
        chatLink = v.findViewById(R.id.notification_chat_link)

        setupListeners()

        return v
    }

    /**
     * The order matters: the layout branch runs first, then the balance views are configured, then
     * the timer is created, so it already exists when onResume resumes it.
     */
    private fun setupListeners() {

        if (hasActiveEnergyAccount()) {
            fetchEnergyTrackerGraph()
        } else {
            resetLayout()
        }

        setupBalanceViews()
        createRefreshTimer()

        electricityAlert.setActionListener(this)
        gasAlert.setActionListener(this)

        // The message tile hides itself after opening messages; chatTile is nullable and is
        // handled through ?.
        notificationMessage.setOnClickListener {
            activityCallbacks.navigateTo(NavigationDestination.MESSAGES)
            notificationMessage.visibility = View.GONE
            trackNavigationClick(false)
        }
        chatTile?.setOnClickListener {
            activityCallbacks.navigateTo(NavigationDestination.CHAT)
            chatTile?.visibility = View.GONE
            trackNavigationClick(true)
        }
    }

    /**
     * Eligible accounts get the dual layout with both loading animations. Other accounts get a
     * single tile showing exactly one fuel: electricity when there is an active energy account,
     * gas otherwise, with the other container hidden.
     */
    private fun setupBalanceViews() {
        if (isSmartMeterEligible()) {
            balanceContainer.setBackgroundResource(R.color.account_selection_text)
            balanceSingleImage.visibility = View.GONE
            balanceDualLayer.visibility = View.VISIBLE
            balanceUpdated.visibility = View.GONE
            balanceUpdatedDual.visibility = View.VISIBLE
            setupGasLoading()
            setupElectricityLoading()
        } else {
            balanceDualImage.visibility = View.GONE
            balanceUpdatedDual.visibility = View.GONE
            imageBottom.visibility = View.VISIBLE
            // In the single layout each last-updated line is limited to one line and truncated
            // with an ellipsis.
            balanceElecLast.setMaxLines(1)
            balanceElecLast.setEllipsize(TextUtils.TruncateAt.END)
            balanceGasLast.setMaxLines(1)
            balanceGasLast.setEllipsize(TextUtils.TruncateAt.END)

            if (hasActiveEnergyAccount()) {
                setupElectricityLoading()
                balanceGasContainer.visibility = View.GONE
            } else {
                setupGasLoading()
                balanceElecContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The cast assumes balance_loading inflates to an AnimationDrawable; any other drawable type
     * would throw ClassCastException here.
     */
    private fun setupElectricityLoading() {
        balanceElecLoading.setBackgroundResource(R.drawable.balance_loading)
        electricityLoadingAnimation = balanceElecLoading.background as AnimationDrawable
    }

    private fun setupGasLoading() {
        balanceGasLoading.setBackgroundResource(R.drawable.balance_loading)
        gasLoadingAnimation = balanceGasLoading.background as AnimationDrawable
    }

    /**
     * Each tick ages the balance by one minute and refreshes the label, then reloads once
     * balanceUtils.isLongInterval accepts the count. loadBalance stops the timer, so ticks pause
     * until handleSummaryResponse starts it again.
     */
    private fun createRefreshTimer() {
        refreshTimer = IdleTimer(object : IdleTimer.TimeoutListener {
            override fun onTick() {
                balanceMinutesAgo++
                updateLastUpdatedText()
                if (balanceUtils.isLongInterval(balanceMinutesAgo)) {
                    loadBalance()
                }
            }
        })
    }

    /**
     * Clears the loaded flag before a new request and adds the listener before loadBalance, so a
     * response that arrives during the request still reaches this fragment.
     */
    override fun onResume() {
        super.onResume()

        activityCallbacks.enableNavigationItem(NavigationDestination.SSO_EON_SEE)
        activityCallbacks.enableNavigationItem(NavigationDestination.SSO_CHECK_TARIFF)

        pushNotificationsManager!!.setSmartPaygBalanceLoaded(false)
        accountBalanceManager.addListener(this)
        refreshTimer?.resume()
        loadBalance()
        pushNotificationsManager!!.reportMessageDisplayed(true)
    }

    /**
     * Removes the listener and pauses the timer before super.onPause, so no balance callback or
     * tick is handled while the fragment is paused.
     */
    override fun onPause() {
        accountBalanceManager.removeListener(this)
        refreshTimer?.pause()
        super.onPause()
    }

    /**
     * A null balance leaves the value text null and the consumption unset. A meter message
     * replaces the last-updated line and gets a white error icon; without one, the credit
     * consumption forecast is formatted by setLastUpdatedText.
     */
    private fun setBalanceText(balance: PaygAccountBalance?, valueText: TextView, lastText: TextView) {

        var consumption: Int? = null
        var amount: String? = null
        if (balance != null) {
            amount = balance.balance
            consumption = balance.creditConsumptionForecast
        }

        valueText.text = amount
        // The identity check picks the stored size that belongs to this tile, undoing any shrink
        // made by showElectricityMessage or showGasMessage.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (valueText === balanceElecValue) elecValueTextSize else gasValueTextSize)

        if (hasMeterMessage(balance)) {
            lastText.text = balance?.meterMessage?.message
            lastText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_error_square_white, 0, 0, 0)
            lastText.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.padding_small)
        } else {
            setLastUpdatedText(consumption, lastText)
        }
    }

    /**
     * The loading state is cleared before any branch, so a null response and a filled one both
     * stop the spinners.
     */
    private fun handleSummaryResponse(response: GetPaygAccountSummaryResponse?) {

        setLoadingState(false)

        if (response == null) {

            showBalanceError()

        } else {

            balanceSubContainer.visibility = View.VISIBLE
            balanceError.visibility = View.GONE
            alertBalance.visibility = View.GONE
            // The alert box is shared with the usage alert, so it is hidden only when that alert
            // is not showing.
            if (alertUsage.visibility != View.VISIBLE) {
                alert.visibility = View.GONE
                topSeparator.visibility = View.GONE
            }

            var fail = false

            val electricityBalance = response.electricityBalance
            val gasBalance = response.gasBalance

            // An unsuccessful response shows only the meter messages, leaves the banners untouched
            // and always counts as a failure.
            if (!response.isSuccess) {

                if (hasMeterMessage(gasBalance)) {
                    showGasMessage(gasBalance!!.meterMessage.message)
                }

                if (hasMeterMessage(electricityBalance)) {
                    showElectricityMessage(electricityBalance!!.meterMessage.message)
                }

                fail = true

            } else {

                balanceUtils.showBanner(response.bannerAlertElectricity, electricityAlert, topSeparator)
                balanceUtils.showBanner(response.bannerAlertGas, gasAlert, topSeparator)

                // A message replaces a balance only when the balance is missing. For example, a
                // balance of "" with a message shows the message and fails, while "12.34" with a
                // message shows the value and puts the message in the last line.
                if (hasMeterMessage(gasBalance) && isBalanceMissing(gasBalance)) {
                    showGasMessage(gasBalance!!.meterMessage.message)
                    fail = true
                } else {
                    // Balance fetched
                    if (gasBalance != null) {
                        pushNotificationsManager!!.setSmartPaygBalanceLoaded(true)
                    }
                    setBalanceText(gasBalance, balanceGasValue, balanceGasLast)
                }

                if (hasMeterMessage(electricityBalance) && isBalanceMissing(electricityBalance)) {
                    showElectricityMessage(electricityBalance!!.meterMessage.message)
                    fail = true
                } else {
                    // Balance fetched
                    if (electricityBalance != null) {
                        pushNotificationsManager!!.setSmartPaygBalanceLoaded(true)
                    }
                    setBalanceText(electricityBalance, balanceElecValue, balanceElecLast)
                }

                // When both balances are missing and electricity carries a message, one error text
                // replaces both value views.
                if (isBalanceMissing(gasBalance) && isBalanceMissing(electricityBalance) && hasMeterMessage(electricityBalance)) {
                    showBalanceErrorMessage(electricityBalance!!.meterMessage.message)
                    fail = true
                }
            }

            // The minute count is reset from the response in both outcomes, and the timer restarts
            // so the label keeps ageing.
            balanceMinutesAgo = response.balanceLastUpdatedInMinutes
            updateLastUpdatedText()
            refreshTimer?.startTimer()

            // The fail flag decides whether push notifications and analytics record FAILURE or
            // SUCCESS for this response.
            if (fail) {
                pushNotificationsManager!!.setSpaygBalanceFailed()
                TrackingFacade.accountBalanceTracker(tracker!!, modelUtils!!, sessionManager!!).setActionType(Tracker.ActionType.FAILURE).send()
            } else {
                pushNotificationsManager!!.setSpaygBalanceCompleted()
                TrackingFacade.accountBalanceTracker(tracker!!, modelUtils!!, sessionManager!!).setActionType(Tracker.ActionType.SUCCESS).send()
            }
        }
    }

    /**
     * Unlike showBalanceError, this keeps the sub-container visible and hides only the values and
     * the single-layout updated label.
     */
    private fun showBalanceErrorMessage(message: String) {
        balanceError.text = message
        balanceError.visibility = View.VISIBLE
        balanceElecValue.visibility = View.GONE
        balanceGasValue.visibility = View.GONE
        balanceUpdated.visibility = View.GONE
    }

    private fun hasMeterMessage(balance: PaygAccountBalance?): Boolean {
        return balance != null && balance.meterMessage != null
    }

    /**
     * On success the summary is cached in the session against the account before rendering. A null
     * response without the error flag still reaches showBalanceError inside handleSummaryResponse.
     */
    override fun onBalanceUpdated(isError: Boolean, response: GetPaygAccountSummaryResponse?, account: BillingAccount?) {
        if (isError) {
            setLoadingState(false)
            showBalanceError()
        } else {
            sessionManager!!.putPaygSummary(account, response)
            handleSummaryResponse(response)
        }
    }

    /**
     * Returns true for a null balance object, a null amount or an empty string; an amount such as
     * "0.00" counts as present.
     */
    private fun isBalanceMissing(balance: PaygAccountBalance?): Boolean {
        return if (balance != null) balance.balance == null || balance.balance.isEmpty() else true
    }

    /**
     * The updated label for the current layout hides while loading. The electricity spinner
     * follows hasActiveEnergyAccount and the gas spinner follows hasSmartMeterAccount.
     */
    private fun setLoadingState(isLoading: Boolean) {

        if (isSmartMeterEligible()) {
            balanceUpdatedDual.visibility = if (isLoading) View.GONE else View.VISIBLE
        } else {
            balanceUpdated.visibility = if (isLoading) View.GONE else View.VISIBLE
        }

        if (hasActiveEnergyAccount()) {
            setElectricityLoading(isLoading)
        }
        if (hasSmartMeterAccount()) {
            setGasLoading(isLoading)
        }
    }

    /**
     * Swaps the gas value and last line for the spinner, or back again, and starts or stops its
     * animation to match.
     */
    private fun setGasLoading(isLoading: Boolean) {
        balanceGasValue.visibility = if (isLoading) View.GONE else View.VISIBLE
        balanceGasLast.visibility = if (isLoading) View.GONE else View.VISIBLE
        balanceGasLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        toggleAnimation(gasLoadingAnimation, isLoading)
    }

    private fun setElectricityLoading(isLoading: Boolean) {
        balanceElecValue.visibility = if (isLoading) View.GONE else View.VISIBLE
        balanceElecLast.visibility = if (isLoading) View.GONE else View.VISIBLE
        balanceElecLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        toggleAnimation(electricityLoadingAnimation, isLoading)
    }

    /**
     * A null animation means that fuel's loading view was never set up, so nothing is started or
     * stopped.
     */
    private fun toggleAnimation(animation: AnimationDrawable?, isLoading: Boolean) {
        if (animation != null) {
            if (isLoading) {
                animation.start()
            } else {
                animation.stop()
            }
        }
    }

    override fun onGraphError(throwable: Throwable) {
        super.onGraphError(throwable)
        resetLayout()
    }

    /**
     * An empty graph only updates the saving summary and does not call resetLayout.
     */
    override fun onTrackerGraphEmpty(energyTrackerGraphResponse: RetrieveEnergyTrackerGraphResponse?) {
        updateSavingSummary(energyTrackerGraphResponse)
    }

    override fun onTrackerGraphLoaded(energyTrackerGraphResponse: RetrieveEnergyTrackerGraphResponse) {
        super.onTrackerGraphLoaded(energyTrackerGraphResponse)
        resetLayout()
    }

    /**
     * Stops the timer first so no tick triggers a second request while this one is pending. A
     * request is sent only when the session has a current billing account, and its result arrives
     * through onBalanceUpdated.
     */
    private fun loadBalance() {
        refreshTimer?.stopTimer()
        setLoadingState(true)
        val currentAccount = sessionManager!!.currentBillingAccount
        if (currentAccount != null) {
            pushNotificationsManager!!.setSpaygBalanceRequested()
            tracker!!.trackPage(Tracker.PageName.DASHBOARD)
            TrackingFacade.accountBalanceTracker(tracker!!, modelUtils!!, sessionManager!!).setActionType(Tracker.ActionType.REQUEST).send()
            accountBalanceManager.requestBalance(sessionManager!!.customerRef, sessionManager!!.accountNumber, currentAccount)
        }
    }

    /**
     * A null value leaves the text as it was, and 0 shows the "less than" string. Any other count
     * picks a plural form, so 1 selects the singular and 5 the plural with 5 inserted, from the
     * dual resource for eligible accounts and the single one otherwise.
     */
    private fun setLastUpdatedText(minutesSinceLastUpdate: Int?, updatedText: TextView) {
        if (minutesSinceLastUpdate != null) {
            val updatedString: String
            if (minutesSinceLastUpdate == 0) {
                updatedString = getString(R.string.dashboard_balance_last_less_than)
            } else {
                if (isSmartMeterEligible()) {
                    updatedString = resources.getQuantityString(R.plurals.dashboard_balance_last_dual,
                            minutesSinceLastUpdate, minutesSinceLastUpdate)
                } else {
                    updatedString = resources.getQuantityString(R.plurals.dashboard_balance_last,
                            minutesSinceLastUpdate, minutesSinceLastUpdate)
                }
            }
            updatedText.text = updatedString
        }
    }

    private fun updateLastUpdatedText() {
        // Timer ticks can arrive when the fragment is not attached, and getString needs an
        // attached context, so the update is skipped when isAdded is false.
        if (isAdded) {
            val text = getString(R.string.dashboard_balance_last_updated,
                    AppUtils.formatMinutesAgo(context, balanceMinutesAgo))

            balanceUpdated.text = text
            balanceUpdatedDual.text = text
        }
    }

    companion object {

        /**
         * Takes no arguments; everything the fragment needs comes from injection and the session
         * manager.
         */
        fun newInstance(): SmartDashboardFragment {
            return SmartDashboardFragment()
        }
    }
}
