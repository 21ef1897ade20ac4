/*
 * Base dashboard screen that loads account, direct debit, next best action, energy stats and
 * tracker graph data through DataSource. Each request runs on the io scheduler, delivers to the
 * main thread, stores its result in the session and then calls an open hook that subclasses
 * override. onResume starts the chain with fetchAccountDetails, and fetchNextBestAction runs only
 * after direct debit loading settles. The shared tileInfo is seeded as an error in onCreate,
 * replaced by updateSavingSummary and rendered by bindUsageTile. Chat and message notification
 * views are refreshed from chatHelper, so subclasses must assign notificationMessage before
 * onResume.
 */
package com.renvolio.energy.dashboard

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ScrollView
import android.widget.TextView
import com.renvolio.energy.EONApplication
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.chat.ChatPreferences
import com.renvolio.energy.chat.ChatHostListener
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.SessionManager
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.data.DataSource
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsRequest
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsRequest
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsResponse
import com.renvolio.energy.data.model.energystats.EnergyStatsResponse
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphRequest
import com.renvolio.energy.data.model.energytracker.RetrieveEnergyTrackerGraphResponse
import com.renvolio.energy.data.model.eonseetoken.GenerateEonSeeTokenRequest
import com.renvolio.energy.data.model.eonseetoken.GenerateEonSeeTokenResponse
import com.renvolio.energy.data.model.nextbestaction.GetNextBestActionRequest
import com.renvolio.energy.data.model.nextbestaction.GetNextBestActionResponse
import com.renvolio.energy.data.model.testpageurls.GetTestPageUrlsResponse
import com.renvolio.energy.dashboard.tile2.DashboardSection
import com.renvolio.energy.dashboard.model.TileInfo
import com.renvolio.energy.misc.AccountInfoHelper
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.pushnotifications.PushNotificationManager
import com.renvolio.energy.util.Flag
import com.grppl.android.shell.CMBeon2.R
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

abstract class DashboardBaseFragment : BaseFragment(), ChatHostListener {
    /**
     * Chooses where fetchEonSeeStats gets energy stats: the configured API URL when enabled, the
     * test page URL otherwise.
     */
    @Inject
    lateinit var isProductionBuild: Flag
    @Inject
    lateinit var dataSource: DataSource
    /**
     * Shared store of customer and account references and of loaded responses; fetch methods read
     * from it and the success handlers write to it.
     */
    @Inject
    lateinit var sessionManager: UserSession
    @Inject
    lateinit var modelUtils: AccountInfoHelper
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var sessionHelper: SessionManager
    @Inject
    lateinit var pushNotificationsManager: PushNotificationManager
    @Inject
    lateinit var chatHelper: ChatPreferences

    /**
     * Saving tile state. It is set to an error in onCreate, replaced by updateSavingSummary, and
     * read by bindUsageTile, isTileSuccess, isTileError and tileMessage.
     */
    private var tileInfo: TileInfo? = null

    /**
     * Set to false in onPause and back to true in onResume.
     */
    protected var resumed = true

    /**
     * Notification views are assigned by subclasses; any left null are skipped by the safe calls
     * that update them.
     */
    protected var newMessageText: TextView? = null
    protected var messageTitle: TextView? = null
    protected var messageLink: TextView? = null
    /**
     * Must be assigned before onResume, because updateChatState reaches onMessagesChanged, which
     * posts through this view and would throw if it were uninitialised.
     */
    protected lateinit var notificationMessage: View
    protected var chatText: TextView? = null
    protected var chatTitle: TextView? = null
    protected var chatLink: TextView? = null
    protected var chatTile: View? = null

    /**
     * Dashboard sections that currently have a failure. showErrorMessage shows a section's error
     * view only while the section is in this set; duplicates collapse.
     */
    protected val errors = HashSet<DashboardSection>()

    /**
     * Only the MESSAGE and CHAT types change the UI; null or other types are ignored, and value is
     * not read here.
     */
    override fun onMessageReceived(type: String?, value: String?) {
        if (MESSAGE == type) {
            showNewMessageNotification()
        } else if (CHAT == type) {
            showNewChatNotification()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before anything touches the lateinit fields above.
        super.onCreate(savedInstanceState)
        (requireActivity().application as EONApplication).appComponent.inject(this)

        // Seeds the tile as an error, so bindUsageTile shows the unavailable text until
        // updateSavingSummary supplies real data.
        showServiceUnavailable()
    }

    override fun onPause() {
        // Open dialogs are dismissed before the fragment stops being the active screen.
        activityCallbacks.dismissDialog()
        resumed = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Analytics, toolbar and drawer state are refreshed on every resume, not only the first.
        pushNotificationsManager.reportMessageDisplayed(true)
        trackDashboardView()
        // Set before fetchAccountDetails so subclasses see the fragment as resumed while loading.
        resumed = true
        activityCallbacks.showToolbar()
        activityCallbacks.setDrawerEnabled(true)
        activityCallbacks.setHomeButton(false, null)
        activityCallbacks.showTitle(getString(R.string.navigation_dashboard))
        activityCallbacks.launchAction(NavigationDestination.DASHBOARD)
        activityCallbacks.refreshUi()
        // Starts the data chain; without a current billing account it does nothing.
        fetchAccountDetails()
        // Runs last, so the notification views reflect chatHelper's state after the UI refresh.
        updateChatState()
    }

    private fun applyNextBestAction(response: GetNextBestActionResponse) {
        // The session is updated before renewalTypeText reads it, so the nbaType property reflects
        // the new journey code.
        sessionManager.journeyCode = response.nextBestAction
        sessionManager.setConfirmed(response.isTCOEnabled)
        tracker.setUserProperty("nbaType", TrackingFacade.Companion.renewalTypeText(sessionManager))
        onNextBestActionUpdated(response.nextBestAction)
    }

    private fun handleNextBestActionFailure(e: Throwable) {
        // handleCommonError returning true means the error was already dealt with; only otherwise
        // does the hook get null, which means no action is available.
        if (!handleCommonError(e)) {
            onNextBestActionUpdated(null)
        }
    }

    /**
     * Receives null when loading failed. The default only records analytics user properties, so
     * overrides should call super to keep them.
     */
    protected open fun handleAccountDetails(response: GetAccountDetailsResponse?) {
        trackAccountDetails(response)
    }

    protected open fun onAccountDetailsLoaded(response: GetAccountDetailsResponse) {
        // Stored first, so handleAccountDetails and later requests see the new details in the
        // session.
        sessionManager.accountDetails = response

        pushNotificationsManager.setPaymentType(modelUtils.getPaymentMethodType(response.details?.paymentMethodId))
        handleAccountDetails(response)
    }

    protected open fun onAccountDetailsError(throwable: Throwable) {
        if (!handleCommonError(throwable)) {
            handleAccountDetails(null)
        }
    }

    protected open fun onDirectDebitLoaded(response: GetDirectDebitDetailsResponse) {
        // The label is computed before directDebitDetails is stored, so it reflects the session as
        // it was before this response.
        val ddComponentRequestEvent = tracker.newEvent(Tracker.EventType.DD_COMPONENT_REQUEST)
        ddComponentRequestEvent.setActionType(Tracker.ActionType.SUCCESS)
        ddComponentRequestEvent.setLabel(
            TrackingFacade.Companion.paymentCategory(
                modelUtils,
                sessionManager,
            )
        )
        ddComponentRequestEvent.send()

        sessionManager.directDebitDetails = response
        onDirectDebitComplete(response)
        // Next best action is requested only once direct debit has settled, either here or on a
        // non-common failure.
        fetchNextBestAction()
    }

    protected open fun onDirectDebitComplete(response: GetDirectDebitDetailsResponse?) {

    }

    protected open fun onDirectDebitError(throwable: Throwable) {
        val ddComponentRequestEvent = tracker.newEvent(Tracker.EventType.DD_COMPONENT_REQUEST)
        ddComponentRequestEvent.setActionType(Tracker.ActionType.FAILURE)
        ddComponentRequestEvent.setLabel(
            TrackingFacade.Companion.paymentCategory(
                modelUtils,
                sessionManager,
            )
        )
        ddComponentRequestEvent.send()
        // When handleCommonError handles the failure, the hook is not called and next best action
        // is never fetched for this pass.
        if (!handleCommonError(throwable)) {
            onDirectDebitComplete(null)
            fetchNextBestAction()
        }
    }

    protected open fun onTrackerGraphLoaded(body: RetrieveEnergyTrackerGraphResponse) {
        // The graph is cached per current billing account and then passed to onTrackerGraphEmpty,
        // which gets the body on success and null on error.
        sessionManager.putEnergyTrackerGraph(sessionManager.currentBillingAccount, body)
        onTrackerGraphEmpty(body)
    }

    protected open fun onTrackerGraphEmpty(body: RetrieveEnergyTrackerGraphResponse?) { }

    override fun onNewMessagesChanged(newMessages: Boolean) {
    }

    override fun onMessagesChanged(visible: Boolean) {
        // Posting defers the work to the view's queue. isAdded guards against the fragment having
        // detached before the runnable runs.
        notificationMessage.post {
            if (isAdded) {
                if (visible) {
                    // Pending new messages get the arrived texts; otherwise only the subject line
                    // is shown in the plain form.
                    if (chatHelper.hasNewMessages()) {
                        showNewMessageNotification()
                    } else {
                        newMessageText?.text = getString(R.string.notification_new_message, chatHelper.getMessagesSubject())
                    }
                    notificationMessage.visibility = View.VISIBLE
                } else {
                    notificationMessage.visibility = View.GONE
                }
            }
        }
    }

    override fun onChatChanged(visible: Boolean) {
        // When chatTile is null, nothing is posted and the call has no effect.
        chatTile?.post {
            if (isAdded) {
                if (visible) {
                    if (chatHelper.hasNewChats()) {
                        showNewChatNotification()
                    }
                    chatTile?.visibility = View.VISIBLE
                } else {
                    chatTile?.visibility = View.GONE
                }
            }
        }
    }

    protected fun hasActiveEnergyAccount(): Boolean {
        return modelUtils.hasElectricityService(sessionManager.currentBillingAccount)
    }

    protected fun hasSmartMeterAccount(): Boolean {
        return modelUtils.hasGasService(sessionManager.currentBillingAccount)
    }

    /**
     * True only when the current billing account has both electricity and gas service.
     */
    protected fun isSmartMeterEligible(): Boolean {
        val currentBillingAccount = sessionManager.currentBillingAccount
        return modelUtils.hasElectricityService(currentBillingAccount) &&
            modelUtils.hasGasService(currentBillingAccount)
    }

    protected fun isFirstTimeScroll(): Boolean {
        return if (context != null) {
            val mPrefs = requireContext().getSharedPreferences(SCROLL_ANIM_PREFS, Context.MODE_PRIVATE)
            // A missing key reads as true, so the first run animates; a detached fragment reports
            // false.
            mPrefs.getBoolean(IS_FIRST_TIME, true)
        } else {
            false
        }
    }

    protected open fun onEnergyStatsLoaded(statsResponse: EnergyStatsResponse?) {}

    protected open fun onNextBestActionUpdated(s: String?) {}

    protected open fun fetchNextBestAction() {
        val customerReference = sessionManager.customerRef
        val accountReference = sessionManager.getAccountNumber()
        val request: GetNextBestActionRequest = GetNextBestActionRequest(customerReference, accountReference)
        // The subscription joins disposables with the other requests; success and failure both
        // arrive on the main thread.
        disposables.add(dataSource.getNextBestAction(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { body -> applyNextBestAction(body) },
                { throwable -> handleNextBestActionFailure(throwable) }
            ))
    }

    protected open fun onGraphError(throwable: Throwable) {
        if (!handleCommonError(throwable)) {
            onTrackerGraphEmpty(null)
        }
    }

    protected fun fetchAccountDetails() {
        if (sessionManager.getCurrentBillingAccount() != null) {
            // The premise id comes from the first site; a null sites list or address gives a null
            // premise id through the safe calls.
            val compositeDisposableMacBuilder = GetAccountDetailsRequest(sessionManager.getCustomerRef(), sessionManager.getAccountNumber())
                .setAccountReference(sessionManager.getCurrentBillingAccount().getAccountReference())
                .setIceCustomerId(sessionManager.getUserDetails().getCustomerId())
                .setPremiseId(sessionManager.currentBillingAccount?.sites?.get(0)?.address?.premiseId)
            disposables.add(dataSource.getAccountDetails(compositeDisposableMacBuilder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onAccountDetailsLoaded(response)
                }, { throwable ->
                    onAccountDetailsError(throwable)
                }))
        }
    }

    protected fun fetchDirectDebitDetails() {
        if (sessionManager.currentBillingAccount != null) {
            // Results go to onDirectDebitLoaded or onDirectDebitError, which then trigger
            // fetchNextBestAction.
            val compositeDisposableMacBuilder = GetDirectDebitDetailsRequest(sessionManager.customerRef, sessionManager.accountNumber)
                .setAccountReference(sessionManager.currentBillingAccount.accountReference)
            disposables.add(dataSource.getDirectDebitDetails(compositeDisposableMacBuilder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onDirectDebitLoaded(response)
                }, { throwable ->
                    onDirectDebitError(throwable)
                }))
        }
    }

    protected fun fetchEonSeeToken() {
        if (sessionManager.getCurrentBillingAccount() != null) {
            disposables.add(
                dataSource.generateEonSeeToken(
                    (GenerateEonSeeTokenRequest(sessionManager.getCustomerRef(), sessionManager.getAccountNumber()))
                        .setAccountReference(sessionManager.getCurrentBillingAccount().getAccountReference())
                        .setPremiseId(sessionManager.currentBillingAccount?.sites?.get(0)?.address?.premiseId)
                )
                    .flatMap { response: GenerateEonSeeTokenResponse -> fetchEonSeeStats(response) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response: EnergyStatsResponse -> saveEnergyStats(response) },
                        { e: Throwable -> handleStatsFailure(e) }
                    )
            )
        }
    }

    private fun handleStatsFailure(e: Throwable) {
        if (!handleCommonError(e)) {
            onEnergyStatsLoaded(null)
        }
    }

    protected fun fetchEnergyTrackerGraph() {
        if (sessionManager.getCurrentBillingAccount() != null) {
            // The graph is requested at the screen's pixel size.
            val compositeDisposableMacBuilder = (RetrieveEnergyTrackerGraphRequest(
                sessionManager.getCustomerRef(),
                sessionManager.getAccountNumber())
                .setBillingAccountId(sessionManager.getCurrentBillingAccount().getAccountReference())
                .setHeight(screenHeight)
                .setWidth(screenWidth))
            disposables.add(dataSource.retrieveEnergyTrackerGraph(compositeDisposableMacBuilder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onTrackerGraphLoaded(response) },
                    { e -> onGraphError(e) }))
        }
    }

    private fun saveEnergyStats(response: EnergyStatsResponse) {
        // Saved to the session before the hook, so subclasses reading the session inside
        // onEnergyStatsLoaded see the new stats.
        sessionManager.energyStats = response
        onEnergyStatsLoaded(response)
    }

    private fun fetchEonSeeStats(response: GenerateEonSeeTokenResponse): SingleSource<out EnergyStatsResponse> { //This check will show test stats only for Developer evnironment only
        // Production builds call the configured URL directly; other builds first fetch test page
        // URLs and then call the test stats URL.
        return if (isProductionBuild.isEnabled) {
            dataSource.getEonSeeEnergyStatsResponse(
                getString(R.string.eon_see_api_url), response.jwtToken)
        } else {
            dataSource.testPageUrls
                .flatMap { result -> fetchTestEnergyStats(response, result) }
        }
    }

    private fun fetchTestEnergyStats(response: GenerateEonSeeTokenResponse, urlsResponse: GetTestPageUrlsResponse?): SingleSource<out EnergyStatsResponse> {
        //This will be executed only for developer build
        // Fetch test Energy stats
        var eonSeeEnergyStatsResponse: Single<out EnergyStatsResponse>
        // A null response, null webUrls or null field all lead to the error branch.
        val testEnergyStatsUrl = urlsResponse?.webUrls?.testEnergyStatsUrl
        if(testEnergyStatsUrl != null) {
            eonSeeEnergyStatsResponse = dataSource.getEonSeeEnergyStatsResponse(
                testEnergyStatsUrl, response.jwtToken)
        } else {
            // The error Single carries the generic message and flows through flatMap to
            // handleStatsFailure.
            eonSeeEnergyStatsResponse = Single.error(RuntimeException(getString(R.string.generic_error)))
        }
        return eonSeeEnergyStatsResponse
    }

    private fun updateChatState() {
        // Skipped when detached. The new-flag callbacks run before the visibility callbacks that
        // read the same chatHelper flags.
        if (context != null) {
            onNewMessagesChanged(chatHelper.hasNewMessages())
            onChatUpdate(chatHelper.hasNewChats())
            onChatChanged(chatHelper.hasChatSession())
            onMessagesChanged(chatHelper.hasMessagesSession())
        }
    }

    /**
     * A successful body with a null or empty saving gives a warning tile; a null body or null
     * summary gives an error tile; otherwise the parsed saving is stored, with its sign flipped,
     * as a success message.
     */
    protected open fun updateSavingSummary(body: RetrieveEnergyTrackerGraphResponse?) {
        if (body != null && body.summary != null) {
            if (body.isSuccess) {
                val overallSaving = body.summary.overallSaving
                if (overallSaving == null || overallSaving.isEmpty()) {
                    tileInfo = TileInfo()
                            .markWarning()
                            .setMessage(getString(R.string.dashboard_tracker_unavailable))
                    return
                }
            }
            val saving = body.summary.overallSaving
            var savingResult = saving.toDouble()
            // For example "4.2" becomes -4.2 and "-3" becomes 3.0, while 0.0 stays 0.0 so toString
            // does not give "-0.0".
            if (savingResult != 0.0) { // include presentation logic to align with ‘don’t prefix 0s with a minus’
                savingResult = -savingResult
            }
            tileInfo = TileInfo()
                    .markSuccess()
                    .setMessage(savingResult.toString())
        } else {
            tileInfo = TileInfo()
                    .markError()
                    .setMessage(getString(R.string.dashboard_service_unavailable))
        }
    }

    protected fun trackNavigationClick(isChat: Boolean) {
        val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
        // true records CONTINUE_CHATTING and false records VIEW_MESSAGE; both are tagged as tile
        // navigation.
        event.setActionType(if (isChat) Tracker.ActionType.CONTINUE_CHATTING else Tracker.ActionType.VIEW_MESSAGE)
        event.setNavigationElement(Tracker.NavigationElement.TILE)
        event.send()
    }

    open fun onChatUpdate(newChats: Boolean) {}

    protected fun showErrorMessage(error: DashboardSection, errorMessage: View) {
        // Visibility depends only on whether the section is in errors.
        if (!errors.contains(error)) {
            errorMessage.visibility = View.GONE
        } else {
            errorMessage.visibility = View.VISIBLE
        }
    }

    private fun showNewChatNotification() {
        // Switches the chat tile to its arrived texts, using the current chat subject.
        chatText?.text = getString(R.string.notification_new_chat_arrived, chatHelper.getChatSubject())
        chatTitle?.setText(R.string.notification_new_chat_title_arrived)
        chatLink?.setText(R.string.notification_new_chat_link_arrived)
    }

    private fun showNewMessageNotification() {
        // Switches the message tile to its arrived texts, using the current messages subject.
        newMessageText?.text = getString(R.string.notification_new_message_arrived, chatHelper.getMessagesSubject())
        messageTitle?.setText(R.string.notification_new_message_title_arrived)
        messageLink?.setText(R.string.notification_new_message_link_arrived)
    }

    protected fun setupClickListeners() {
        // A click navigates and hides the tile at once; a later onMessagesChanged or onChatChanged
        // can show it again.
        notificationMessage!!.setOnClickListener {
            activityCallbacks.navigateTo(NavigationDestination.MESSAGES)
            notificationMessage!!.visibility = View.GONE
            trackNavigationClick(false)
        }
        chatTile?.setOnClickListener {
            activityCallbacks.navigateTo(NavigationDestination.CHAT)
            chatTile?.visibility = View.GONE
            trackNavigationClick(true)
        }
    }

    protected fun bindUsageTile(
        valueText: TextView,
        errorText: TextView,
        alert: View,
        alertUsage: View,
        mOutdatedDivider: View?
    ) {
        // Success parses the message as a number. An error shows the alert views and then falls
        // through to the error text. Any other state, such as null or warning, goes straight to
        // the error text.
        if (isTileSuccess()) {
            var message: String?
            var saving: Double
            try {
                // A null message becomes 0.0. Non-numeric text throws and is logged, leaving both
                // text views unchanged.
                saving = tileInfo?.message?.toDouble() ?: 0.0
                message = getString(R.string.account_tracker_summary_value_pattern)
                    .format(saving)
                // A positive saving gets an up chevron; a negative one is formatted by magnitude,
                // so -3.5 is shown with 3.5.
                if (saving > 0) {
                    valueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_chevron_small_white_up, 0)
                } else if (saving == 0.0) {
                    valueText.setText("0%")
                    valueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    message = String.format(
                        getString(R.string.account_tracker_summary_value_pattern),
                        -saving
                    )
                }
                valueText.text = message
            } catch (nex: NumberFormatException) {
                Timber.e(nex)
            }
            // The success path returns early and never touches errorText's visibility.
            return
        } else if (isTileError()) {
            alert.visibility = View.VISIBLE
            alertUsage.visibility = View.VISIBLE
            mOutdatedDivider?.visibility = View.VISIBLE
        }
        valueText.visibility = View.GONE
        errorText.visibility = View.VISIBLE
        // Shows the tile message, which is an empty string when tileInfo is null.
        errorText.text = tileMessage
    }

    protected fun isTileSuccess(): Boolean {
        return tileInfo != null && tileInfo!!.isSuccess
    }

    protected fun isTileError(): Boolean {
        return tileInfo != null && tileInfo!!.isError
    }

    /**
     * Empty string when no tile state exists; otherwise the tile's own message, which may be null.
     */
    protected val tileMessage: String?
        get() = if (tileInfo != null) (tileInfo as TileInfo).message else ""

    // region Scroll Animation.
    /**
     * This methods is constructed to implement a smooth bouncy scroll animation which is used
     * to show user that the dashboard is scrollable.
     */
    protected fun scheduleScrollAnimation(mMainScroll: ScrollView?) {
        // Posting lets the current layout pass finish before refreshUi runs and the scroll
        // is measured.
        mainHandler.post {
            // Refreshes the activity UI on every call; the bounce only runs while the first-time
            // flag is still true.
            activityCallbacks.refreshUi()
            if (isFirstTimeScroll()) {
                animateScroll(mMainScroll)
            }
        }
    }

    /**
     * This method is used to perform bouncy scroll animation on the dashboard.
     *
     * @param mMainScroll - Reference of the main ScrollView on dashboard
     */
    private fun animateScroll(mMainScroll: ScrollView?) {
        if (mMainScroll != null) {
            // The scroll rises from 0 to SCROLL_BOTTOM and then drops back; only the drop uses the
            // bounce interpolator.
            val downAnim = ObjectAnimator.ofInt(mMainScroll, "scrollY", SCROLL_BOTTOM, 0)
            downAnim.interpolator = BounceInterpolator()
            val animatorSet = AnimatorSet()
            val upAnim =
                ObjectAnimator.ofInt(mMainScroll, "scrollY", 0, SCROLL_BOTTOM)
            animatorSet.playSequentially(upAnim, downAnim)
            animatorSet.setStartDelay(ANIMATION_START_DELAY.toLong())
            // Duration on an AnimatorSet applies to each child, so each leg takes 800 ms after a
            // 100 ms start delay.
            animatorSet.duration = ANIMATION_DURATION.toLong()
            animatorSet.start()
            // Cleared right after starting, so the animation plays once for as long as the
            // preference is kept.
            saveFirstTimeScroll(false)
        }
    }

    private fun saveFirstTimeScroll(isFirstTimeScroll: Boolean) {
        if (context != null) {
            val mPrefs = requireContext().getSharedPreferences(SCROLL_ANIM_PREFS, Context.MODE_PRIVATE)
            mPrefs.edit().putBoolean(IS_FIRST_TIME, isFirstTimeScroll).apply()
        }
    }

    private fun trackDashboardView() {
        if (view != null) {
            // Page tracking waits ANALYTICS_DELAY ms. It is skipped when there is no view and
            // dropped if the fragment detached meanwhile.
            view?.postDelayed({
                if (isAdded()) {
                    tracker.trackPage(Tracker.PageName.DASHBOARD)
                }
            }, ANALYTICS_DELAY.toLong())
        }
    }

    private fun trackAccountDetails(response: GetAccountDetailsResponse?) {
        // With a null response, the helpers receive null payment and smart meter values, and the
        // properties are still set.
        val paymentMethod = modelUtils.getPaymentMethodType(response?.details?.paymentMethodId)
        tracker.setUserProperty("customerType", TrackingFacade.Companion.directDebitSmartText(paymentMethod, response?.details?.hasSmartMeter))
        tracker.setUserProperty("paymentType", TrackingFacade.Companion.paymentMethodText(paymentMethod))
        tracker.setUserProperty("preFirstBillStatus", TrackingFacade.Companion.preFirstBillText(sessionManager.currentPreFirstBill))
        tracker.setUserProperty("hasSmartMeter", TrackingFacade.Companion.smartMeterText(response?.details?.hasSmartMeter))
    }

    private fun showServiceUnavailable() {
        // Same error state that updateSavingSummary uses for a null body.
        tileInfo = TileInfo()
            .markError()
            .setMessage(getString(R.string.dashboard_service_unavailable))
    }

    companion object {
        /**
         * Shared by all instances. The no-argument Handler binds to the looper of the thread that
         * first initialises the companion.
         */
        private val mainHandler: Handler = Handler()

        /**
         * Milliseconds, converted to Long where the animator needs them.
         */
        private const val ANIMATION_START_DELAY = 100
        private const val ANIMATION_DURATION = 800

        /**
         * Preference file and key that remember whether the scroll hint has played.
         */
        private const val SCROLL_ANIM_PREFS = "scroll_anim_preferences"
        private const val IS_FIRST_TIME = "is_first_time"

        /**
         * Pixel offset for scrollY, reached by the upward leg of the animation.
         */
        private const val SCROLL_BOTTOM = 250

        private const val ANALYTICS_DELAY = 500

        /**
         * Type values compared in onMessageReceived.
         */
        private const val MESSAGE = "message"
        private const val CHAT = "chat"
    }
    // endregion
}
