/*
 * Drives the bills and transactions screen: it shows the account number and balance, payment
 * buttons that depend on the payment method, a direct debit panel, and two tabs listing bills and
 * transactions. On first view creation, loadBillsAndTransactions fetches the account history and
 * the bill list in parallel. buildBillsAndTransactions merges them into a pair: bills first,
 * transactions second. The pair is cached in the fragment so a recreated view can reuse it without
 * another request. The direct debit panel is filled after the lists, from sessionManager's stored
 * details or from a separate request. The tabs swap two BillsListFragment children through the
 * child fragment manager's back stack.
 */
package com.renvolio.energy.bill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.analytics.Tracker.ActionType
import com.renvolio.energy.analytics.Tracker.EventType
import com.renvolio.energy.analytics.Tracker.NavigationElement
import com.renvolio.energy.analytics.Tracker.PageName
import com.renvolio.energy.bill.model.BillTransaction
import com.renvolio.energy.data.ApiException
import com.renvolio.energy.data.model.bill.AccountHistoryItem
import com.renvolio.energy.data.model.bill.GetAccountHistoryRequest
import com.renvolio.energy.data.model.bill.GetAccountHistoryResponse
import com.renvolio.energy.data.model.bill.GetListOfBillsRequest
import com.renvolio.energy.data.model.bill.GetListOfBillsResponse
import com.renvolio.energy.data.model.common.ErrorCode
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsRequest
import com.renvolio.energy.data.model.directdebitdetails.GetDirectDebitDetailsResponse
import com.renvolio.energy.misc.PaymentMethod
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.util.DateFormatter
import com.renvolio.energy.util.AppUtils.formatPounds
import com.renvolio.energy.util.AppUtils.parseDoubleOrNull
import com.renvolio.energy.util.AppUtils.parseDoubleOrZero
import com.renvolio.energy.format.TextSpanKt.setDualTextSize
import com.google.android.material.tabs.TabLayout
import com.grppl.android.shell.CMBeon2.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_bills_and_transactions.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.Locale
import kotlin.text.Regex

/**
 * Extends BillPdfFragment, and takes the session, data source, tracker, navigation callbacks and
 * error helpers it uses from there.
 */
class BillAndTransactionsFragment : BillPdfFragment() {

    private lateinit var tabLayout: TabLayout

    /**
     * Both list fragments are only assigned in showBillsAndTransactions, so the tab listener that
     * reads them relies on that having run.
     */
    private lateinit var billsFragment: BillsListFragment
    private lateinit var transactionsFragment: BillsListFragment

    /**
     * Bills and transactions from the last successful load, with bills first. It belongs to the
     * fragment instance, not the view, so it outlives onDestroyView and lets setupViews skip the
     * network when the view is rebuilt.
     */
    private var cachedBillsAndTransactions: Pair<List<BillTransaction>, List<BillTransaction>>? = null

    /**
     * Overrides the base class hook with this screen's text for a failed PDF download.
     */
    override fun getPdfFailedAlertMessage(): String = getString(R.string.bills_transactions_download_pdf_failed_alert_message)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate, so it is finished before onViewCreated and onResume run.
        app.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_bills_and_transactions, container, false)

    /**
     * Runs on every resume, so the status bar colour and the navigation state are reapplied each
     * time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        clearViewCache()

        // status bar color
        activity?.window?.statusBarColor = resources.getColor(R.color.turquoise)

        // Navigation is reset before this screen's destination is announced to the activity.
        activityCallbacks.resetNavigation()

        activityCallbacks.launchAction(NavigationDestination.BILLS_AND_TRANSACTIONS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Decides whether the direct debit panel appears. Stored details in sessionManager are shown
     * with no request. A request is made only when the payment method is a direct debit type,
     * nothing is stored yet, and the account has a reference. Every other case hides the panel.
     */
    private fun populateDirectDebitSection() {
        val paymentMethod = modelUtils.getPaymentMethodType(
            sessionManager.accountDetails?.details?.paymentMethodId
        )

        if (paymentMethod.isAnyDirectDebit()) {
            if (sessionManager.directDebitDetails != null) {
                showDirectDebit(sessionManager.directDebitDetails, paymentMethod)
            } else {
                val billingAccount = sessionManager.currentBillingAccount
                if (billingAccount?.accountReference != null) {
                    loadDirectDebitDetails(paymentMethod)
                } else {
                    view_bills_and_transactions_direct_debit_container.visibility = View.GONE
                }
            }
        } else {
            view_bills_and_transactions_direct_debit_container.visibility = View.GONE
        }
    }

    /**
     * The account number line is only updated when a billing account exists, but the balance is
     * always evaluated.
     */
    private fun populateAccountDetails() {
        val billingAccount = sessionManager.currentBillingAccount
        if (billingAccount != null) {
            view_bills_and_transactions_account_number.text =
                getString(R.string.dashboard_tile_current_account_number, billingAccount.accountReference)
        }
        populateAccountBalance()
    }

    /**
     * Returns without showing the loader when there is no account reference, so the lists stay as
     * they are. Otherwise it fires both requests on the io scheduler. Single.zip waits for both
     * before building the lists, and the result is delivered on the main thread.
     */
    private fun loadBillsAndTransactions() {
        val billingAccount = sessionManager.currentBillingAccount
        if (billingAccount == null || sessionManager.currentBillingAccount.accountReference == null) {
            // ignore loading bills / transactions
            return
        }

        showLoading()

        val accountReference = sessionManager.currentBillingAccount.accountReference

        val billsRequest = GetListOfBillsRequest(
            sessionManager.customerRef,
            sessionManager.accountNumber,
        ).setAccountReference(accountReference)

        // Nothing runs here until the zip below subscribes. Both sources subscribe on io, so the
        // two calls run concurrently.
        val billsApiRequest = dataSource.getListOfBills(billsRequest)
            .subscribeOn(Schedulers.io())

        val accountHistoryRequest = GetAccountHistoryRequest(
            sessionManager.customerRef,
            sessionManager.accountNumber,
        ).setAccountReference(accountReference)

        val accountHistoryApiRequest = dataSource.getAccountHistory(accountHistoryRequest)
            .subscribeOn(Schedulers.io())

        // If either request fails, zip fails as a whole, so a failed bill list hides the account
        // history too and shows the error view. The BiFunction runs on the thread of whichever
        // request finishes last, before observeOn switches to the main thread.
        disposables.add(
            Single.zip(
                accountHistoryApiRequest,
                billsApiRequest,
                BiFunction { t1: GetAccountHistoryResponse, t2: GetListOfBillsResponse ->
                    buildBillsAndTransactions(t1, t2)
                }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleLoadedBills(it)
                }, {
                    showBillsError(it, accountReference)
                })
        )
    }

    /**
     * Order matters: the result is cached first so a later view rebuild can reuse it. The lists
     * are shown, then the direct debit panel is evaluated, and the loader is hidden last.
     */
    private fun handleLoadedBills(billsAndTransactions: Pair<List<BillTransaction>, List<BillTransaction>>) {
        cachedBillsAndTransactions = billsAndTransactions

        showBillsAndTransactions(billsAndTransactions)

        populateDirectDebitSection()

        hideLoading()
    }

    /**
     * Requested only by populateDirectDebitSection, once it has checked that the account reference
     * is present.
     */
    private fun loadDirectDebitDetails(paymentMethod: PaymentMethod) {
        val reqBody = GetDirectDebitDetailsRequest(
            sessionManager.customerRef,
            sessionManager.accountNumber,
        ).setAccountReference(sessionManager.currentBillingAccount.accountReference)

        // Success and failure both land on the main thread, because both handlers update views.
        disposables.add(
            dataSource.getDirectDebitDetails(reqBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showDirectDebit(it, paymentMethod)
                }, {
                    handleDirectDebitError(it, paymentMethod)
                })
        )
    }

    /**
     * Tracks the click with the payment category label before navigating to the bill breakdown
     * destination.
     */
    private fun showLatestBill() {
        tracker.newEvent(EventType.NAVIGATION_CLICK).apply {
            setActionType(ActionType.VIEW_LATEST_BILL)
            setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
            sendPage()
        }

        activityCallbacks.navigateTo(NavigationDestination.BILL_BREAKDOWN)
    }

    /**
     * Delegates to the base class web link handling with the make a payment action.
     */
    private fun showMakeAPayment() {
        trackWebLinkAction(ActionType.MAKE_A_PAYMENT)
    }

    /**
     * Shared by the tab listener for both selection and reselection events.
     */
    private fun trackNavigationClick(actionType: ActionType) {
        tracker.newEvent(EventType.NAVIGATION_CLICK).apply {
            setActionType(actionType)
            setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
            sendPage()
        }
    }

    /**
     * The loader is hidden first, then the data container is swapped for the error container.
     * handleLoadError gets the account reference and the container to fill.
     */
    private fun showBillsError(throwable: Throwable, accountReference: String?) {
        hideLoading()

        // show error container
        view_bills_and_transactions_data_container.visibility = View.GONE
        view_bills_and_transactions_error_container.visibility = View.VISIBLE

        handleLoadError(
            throwable,
            accountReference,
            view_bills_and_transactions_error_container
        )
    }

    /**
     * A null response or a response without directDebitDetails hides the whole panel. Otherwise it
     * records a success event and shows the details rather than the loading issue view. It also
     * stores the response in sessionManager so later calls to populateDirectDebitSection reuse it
     * without a request.
     */
    private fun showDirectDebit(
        result: GetDirectDebitDetailsResponse?,
        paymentMethod: PaymentMethod
    ) {
        if (result?.directDebitDetails != null) {
            tracker.newEvent(EventType.DD_COMPONENT_REQUEST).apply {
                setActionType(ActionType.SUCCESS)
                setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
                sendPage()
            }

            // show container
            view_bills_and_transactions_direct_debit_container.visibility = View.VISIBLE
            view_bills_and_transactions_direct_debit_details_container.visibility = View.VISIBLE
            view_bills_and_transactions_direct_debit_loading_issue_container.visibility = View.GONE

            // update session manager
            sessionManager.directDebitDetails = result

            // Only a fixed direct debit shows an amount and links to managing the direct debit.
            // Every other direct debit type hides the amount and links to changing payment
            // details.
            if (paymentMethod == PaymentMethod.FIXED_DIRECT_DEBIT) {
                populateDirectDebitDetails(
                    title = getString(R.string.bills_transactions_fixed_direct_debit_title),
                    amount = result.directDebitDetails.amount,
                    detailsPlaceholder = R.string.bills_transactions_fixed_direct_debit_details,
                    date = result.directDebitDetails.date,
                    ctaText = R.string.bills_transactions_manage_my_direct_debit,
                    action = this::launchDirectDebit
                )
            } else {
                populateDirectDebitDetails(
                    title = getString(R.string.bills_transactions_variable_direct_debit_title),
                    amount = null,
                    detailsPlaceholder = R.string.bills_transactions_variable_direct_debit_details,
                    date = result.directDebitDetails.date,
                    ctaText = R.string.bills_transactions_change_my_payment_details,
                    action = this::launchChangeMyPaymentDetails
                )
            }
        } else {
            // hide container
            view_bills_and_transactions_direct_debit_container.visibility = View.GONE
        }
    }

    /**
     * Fills the panel's title, optional amount, next date text and button. A null amount hides the
     * amount view, and a null date hides the details line.
     */
    private fun populateDirectDebitDetails(
        title: String,
        amount: Double?,
        @StringRes detailsPlaceholder: Int,
        date: String?,
        @StringRes ctaText: Int,
        action: () -> Unit
    ) {
        view_bills_and_transactions_direct_debit_title.text = title

        if (amount != null) {
            view_bills_and_transactions_direct_debit_amount.visibility = View.VISIBLE
            view_bills_and_transactions_direct_debit_amount.text = getString(R.string.global_currency_amount, amount)
            // The amount text is split at the '.' so the pounds and pence parts get their own
            // dimension sizes.
            setDualTextSize(view_bills_and_transactions_direct_debit_amount,
                '.',
                R.dimen.energy_bill_wallet_balance_before_dot_text_size,
                R.dimen.energy_bill_wallet_balance_after_dot_text_size
            )
        } else {
            view_bills_and_transactions_direct_debit_amount.visibility = View.GONE
        }

        if (date != null) {
            // The raw date string is parsed through modelUtils and then formatted as a month name
            // before it goes into the placeholder string.
            val billNextAttemptDate = DateFormatter.formatMonthName(modelUtils.parseCalendar(date))
            view_bills_and_transactions_direct_debit_details.text =
                getString(detailsPlaceholder, billNextAttemptDate)
        } else {
            view_bills_and_transactions_direct_debit_details.visibility = View.GONE
        }

        populateDirectDebitCta(ctaText, action)
    }

    /**
     * onClick replaces the container's previous handler, so each call leaves exactly one action
     * bound.
     */
    private fun populateDirectDebitCta(@StringRes ctaText: Int, action: () -> Unit) {
        view_bills_and_transactions_direct_debit_cta_title.text = getString(ctaText)
        view_bills_and_transactions_direct_debit_cta_container.onClick {
            action()
        }
    }

    /**
     * The whole body is skipped if the fragment is no longer added, because the response can
     * arrive after detach and the views and resources would be unavailable. A failure event is
     * always tracked first. Errors that handleCommonError reports as handled stop there.
     */
    private fun handleDirectDebitError(error: Throwable, paymentMethod: PaymentMethod) {
        if (isAdded) {
            tracker.newEvent(EventType.DD_COMPONENT_REQUEST).apply {
                setActionType(ActionType.FAILURE)
                setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
                sendPage()
            }

            when {
                handleCommonError(error) -> return
                error is ApiException -> {
                    when (error.errorCode) {
                        // For this error code the panel stays visible with the loading issue view
                        // instead of the details. The same payment method rule as showDirectDebit
                        // chooses the button, so the user can still reach the direct debit pages.
                        ErrorCode.CSS_UNEXPECTED_EXCEPTION -> {
                            // show container
                            view_bills_and_transactions_direct_debit_container.visibility =
                                View.VISIBLE
                            view_bills_and_transactions_direct_debit_details_container.visibility =
                                View.GONE
                            view_bills_and_transactions_direct_debit_loading_issue_container.visibility =
                                View.VISIBLE

                            if (paymentMethod == PaymentMethod.FIXED_DIRECT_DEBIT) {
                                val ctaText = R.string.bills_transactions_manage_my_direct_debit
                                val action: () -> Unit = {
                                    launchDirectDebit()
                                }
                                populateDirectDebitCta(
                                    ctaText,
                                    action
                                )
                            } else {
                                val ctaText = R.string.bills_transactions_change_my_payment_details
                                val action: () -> Unit = {
                                    launchChangeMyPaymentDetails()
                                }
                                populateDirectDebitCta(
                                    ctaText,
                                    action
                                )
                            }
                        }
                        else -> {
                            // Any other API error code, and any non-API error, falls back to a
                            // generic error dialog.
                            showErrorDialog(null)
                        }
                    }
                }
                else -> {
                    showErrorDialog(null)
                }
            }
        }
    }

    /**
     * The payment due title depends only on the flag. The CR or DR suffix is hidden when crDr is
     * null.
     */
    private fun showAccountBalance(isPaymentDue: Boolean, balanceAmount: Double, crDr: String?) {
        view_bills_and_transactions_payment_due_title.visibility =
            if (isPaymentDue) View.VISIBLE else View.GONE

        view_bills_and_transactions_account_balance.text = formatPounds(balanceAmount)
        setDualTextSize(view_bills_and_transactions_account_balance,
            '.',
            R.dimen.energy_bill_breakdown_details_row_amount_before_dot_text_size,
            R.dimen.energy_bill_breakdown_details_row_amount_after_dot_text_size
        )

        if (crDr != null) {
            view_bills_and_transactions_account_balance_cr_dr_text.visibility = View.VISIBLE
            view_bills_and_transactions_account_balance_cr_dr_text.text = crDr
        } else {
            view_bills_and_transactions_account_balance_cr_dr_text.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the account details carry no balance string. The string is parsed with
     * parseDoubleOrZero, so text that doesn't parse is treated like a zero balance. For example,
     * "-45.20" goes to the DR branch, and it is flagged as due only when the method is not a
     * direct debit type. "12.00" goes to CR, and "0" or unparseable text shows 0.0 with no suffix.
     */
    private fun populateAccountBalance() {
        val accountBalance = sessionManager.accountDetails?.details?.accountBalance

        if (accountBalance != null) {
            val paymentMethod =
                modelUtils.getPaymentMethodType(
                    sessionManager
                        .accountDetails?.details?.paymentMethodId
                )

            val balance = parseDoubleOrZero(sessionManager.accountDetails.details.accountBalance)
            when {
                balance < 0 -> {
                    showAccountBalance(!paymentMethod.isAnyDirectDebit(), balance, "DR")
                    populateCtas(true, paymentMethod)
                }
                balance > 0 -> {
                    showAccountBalance(false, balance, "CR")
                    populateCtas(false, paymentMethod)
                }
                else -> {
                    showAccountBalance(false, 0.0, null)
                    populateCtas(false, paymentMethod)
                }
            }
        }
    }

    /**
     * On demand accounts get two buttons, with make a payment first when a payment is due and view
     * latest bill first otherwise. Direct debit accounts get only view latest bill, and the
     * secondary button is hidden. Any other payment method leaves both button containers as they
     * are.
     */
    private fun populateCtas(
        isPaymentDue: Boolean,
        paymentMethod: PaymentMethod
    ) {
        if (paymentMethod.isOnDemand()) {
            view_bills_and_transactions_primary_cta_container.visibility = View.VISIBLE
            view_bills_and_transactions_secondary_cta_container.visibility = View.VISIBLE
            if (isPaymentDue) {
                populateBillingDetailsCta(
                    getString(R.string.energy_bill_make_payment),
                    this::showMakeAPayment,
                    getString(R.string.bills_transactions_view_latest_bill),
                    this::showLatestBill
                )
            } else {
                populateBillingDetailsCta(
                    getString(R.string.bills_transactions_view_latest_bill),
                    this::showLatestBill,
                    getString(R.string.energy_bill_make_payment),
                    this::showMakeAPayment
                )
            }
        } else if (paymentMethod.isAnyDirectDebit()) {
            populateBillingDetailsCta(
                getString(R.string.bills_transactions_view_latest_bill),
                this::showLatestBill,
                null,
                null
            )
        }
    }

    /**
     * A null secondary title hides the secondary button. The secondary action is invoked with a
     * safe call, so a title with a null action gives a button that does nothing.
     */
    private fun populateBillingDetailsCta(
        primaryCtaTitle: String,
        primaryAction: () -> Unit,
        secondaryCtaTitle: String?,
        secondaryAction: (() -> Unit)?
    ) {
        view_bills_and_transactions_primary_cta_title.text = primaryCtaTitle
        view_bills_and_transactions_primary_cta_container.visibility = View.VISIBLE
        view_bills_and_transactions_primary_cta_container.onClick {
            primaryAction()
        }

        if (secondaryCtaTitle != null) {
            view_bills_and_transactions_secondary_cta_container.visibility = View.VISIBLE

            view_bills_and_transactions_secondary_cta_title.text = secondaryCtaTitle
            view_bills_and_transactions_secondary_cta_container.onClick {
                secondaryAction?.invoke()
            }
        } else {
            view_bills_and_transactions_secondary_cta_container.visibility = View.GONE
        }
    }

    /**
     * Without a balance in the account details the data view is replaced by the error container.
     * The generic error content is only added when an account reference exists. With a balance,
     * the tabs and account details are set up first, then the lists are loaded or taken from the
     * cache.
     */
    private fun setupViews() {
        // menu button
        fragment_bills_and_transactions_menu.setOnClickListener {
            activityCallbacks.goBack()
        }

        // account balance check
        val accountBalance = sessionManager.accountDetails?.details?.accountBalance

        if (accountBalance != null) {
            // tabs
            setupTabs()

            populateAccountDetails()

            // load bills and transactions or use cache
            if (cachedBillsAndTransactions == null) {
                loadBillsAndTransactions()
            } else {
                // The cached path also runs populateDirectDebitSection, matching what
                // handleLoadedBills does after a fresh load.
                showBillsAndTransactions(cachedBillsAndTransactions!!)

                populateDirectDebitSection()
            }
        } else {
            // show error container
            view_bills_and_transactions_data_container.visibility = View.GONE
            view_bills_and_transactions_error_container.visibility = View.VISIBLE

            if (sessionManager.currentBillingAccount != null && sessionManager.currentBillingAccount.accountReference != null) {
                val accountReference = sessionManager.currentBillingAccount.accountReference

                showGenericErrorView(
                    accountReference,
                    view_bills_and_transactions_error_container
                )
            }
        }
    }

    /**
     * Records the page view with the payment category label, then shows the data container.
     */
    private fun showBillsAndTransactions(billsAndTransactions: Pair<List<BillTransaction>, List<BillTransaction>>) {
        val accountBalanceTracker = TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)

        tracker.trackPageWithLabel(
            PageName.BILLS_AND_TRANSACTIONS,
            accountBalanceTracker
        )

        view_bills_and_transactions_data_container.visibility = View.VISIBLE
        view_bills_and_transactions_error_container.visibility = View.GONE

        val bills = billsAndTransactions.first
        val transactions = billsAndTransactions.second

        // Fresh list fragments are created on every call, so the tab listener always switches
        // between the instances from the latest data.
        billsFragment = BillsListFragment.newInstance(bills)
        transactionsFragment = BillsListFragment.newInstance(transactions)

        // The bills tab is shown first at position 0, without the slide animation.
        showTabFragment(
            billsFragment,
            0,
            "FRAGMENT_TAG_BILLS"
        )
    }

    /**
     * The two tabs get positions 0 and 1, in the order they are added. The listener below maps
     * position 0 to bills and any other position to transactions.
     */
    private fun setupTabs() {
        tabLayout = fragment_bills_and_transactions_tab_layout

        tabLayout.addTab(
            tabLayout.newTab().apply {
                setText(R.string.bills_transactions_tab_bills_title)
            }
        )

        tabLayout.addTab(
            tabLayout.newTab().apply {
                setText(R.string.bills_transactions_tab_transactions_title)
            }
        )

        val selectedColor = ContextCompat.getColor(requireContext(), R.color.onboarding_red)
        val unselectedColor = ContextCompat.getColor(requireContext(), R.color.rb_grey_1)

        tabLayout.setSelectedTabIndicatorColor(selectedColor)
        tabLayout.setTabTextColors(unselectedColor, selectedColor)

        // The listener is attached after both tabs are added, so the automatic selection of the
        // first added tab does not trigger it.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting a tab only sends the tracking event and leaves the displayed fragment as
            // it is.
            override fun onTabReselected(tab: TabLayout.Tab) {
                val actionType =
                    if (tab.position == 0) ActionType.BILLS_TAB else ActionType.TRANSACTION_TAB
                trackNavigationClick(actionType)
            }

            // Switching tabs uses the slide animation, then tracks the tab that was chosen.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val actionType: ActionType
                when (tab.position) {
                    0 -> {
                        showTabFragment(billsFragment, tab.position, "FRAGMENT_TAG_BILLS", true)
                        actionType = ActionType.BILLS_TAB
                    }
                    else -> {
                        showTabFragment(
                            transactionsFragment,
                            tab.position,
                            "FRAGMENT_TAG_TRANSACTIONS",
                            true
                        )
                        actionType = ActionType.TRANSACTION_TAB
                    }
                }

                trackNavigationClick(actionType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // nothing to do
            }
        })
    }

    /**
     * If a fragment with this tag is still known to the child fragment manager, popBackStack with
     * flag 0 pops the entries above it, leaving it on top. Otherwise the container content is
     * replaced and the transaction is pushed under the same tag. For example, bills then
     * transactions gives the stack [BILLS, TRANSACTIONS]. Choosing bills again pops TRANSACTIONS,
     * and a later return to transactions adds it again.
     */
    private fun showTabFragment(
        fragment: Fragment,
        tabPosition: Int,
        popFragmentTag: String,
        placeAnimation: Boolean = false
    ) {
        if (childFragmentManager.findFragmentByTag(popFragmentTag) != null) {
            childFragmentManager.popBackStack(popFragmentTag, 0)
        } else {
            val ft = childFragmentManager.beginTransaction()
            // enter animation
            if (placeAnimation) {
                // Position 1 enters from the right and leaves to the left, and other positions do
                // the opposite. The last two animations play when the entry is popped, which is
                // how the tab switches back in popBackStack.
                when (tabPosition) {
                    1 -> {
                        ft.setCustomAnimations(
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.enter_from_left,
                            R.anim.exit_to_right,
                        )
                    }
                    else -> {
                        ft.setCustomAnimations(
                            R.anim.enter_from_left,
                            R.anim.exit_to_right,
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                        )
                    }
                }
            }
            ft.replace(R.id.fragment_bills_and_transactions_container, fragment, popFragmentTag)

            // The back stack entry's name equals the fragment tag, which is what popBackStack
            // matches on.
            ft.addToBackStack(popFragmentTag)
            ft.commit()
        }
    }

    /**
     * Tracked as a single sign-on web link click before navigating.
     */
    private fun launchChangeMyPaymentDetails() {
        tracker.newEvent(EventType.NAVIGATION_CLICK).apply {
            setNavigationElement(NavigationElement.SSO_WEB_LINK)
            setActionType(ActionType.DD_CHANGE_MY_PAYMENT_DETAILS)
            setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
            sendPage()
        }

        activityCallbacks.navigateTo(NavigationDestination.SSO_CHANGE_MY_PAYMENT_DETAILS)
    }

    /**
     * Same tracking shape as launchChangeMyPaymentDetails, with the manage direct debit action and
     * destination.
     */
    private fun launchDirectDebit() {
        tracker.newEvent(EventType.NAVIGATION_CLICK).apply {
            setNavigationElement(NavigationElement.SSO_WEB_LINK)
            setActionType(ActionType.MANAGE_MY_DIRECT_DEBIT)
            setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
            sendPage()
        }

        activityCallbacks.navigateTo(NavigationDestination.SSO_DIRECT_DEBIT)
    }

    /**
     * Splits the history items by isBill while keeping their response order. The bill list
     * response is only used to mark which bill items have a matching bill. A null history list
     * leaves both lists empty before the placeholder check. So the bills list can come back empty,
     * while the transactions list always has at least one entry.
     */
    private fun buildBillsAndTransactions(
        accountHistory: GetAccountHistoryResponse,
        listOfBills: GetListOfBillsResponse
    ): Pair<List<BillTransaction>, List<BillTransaction>> {
        val bills = mutableListOf<BillTransaction>()
        val transactions = mutableListOf<BillTransaction>()

        val accountHistoryItems = accountHistory.accountHistoryItems
        accountHistoryItems?.forEach {
            if (it.isBill()) {
                // bill item

                val billItem = buildBillItem(it, listOfBills)
                bills.add(billItem)
            } else {
                // transaction item

                val transactionItem = buildTransactionItem(it)
                transactions.add(transactionItem)
            }
        }

        if (transactions.isEmpty()) {
            // placeholder item when there are no transactions
            transactions.add(BillTransaction(10002))
        }

        // return bills, transactions
        return bills.toList() to transactions.toList()
    }

    /**
     * Title is the month name of the history date. Bill items always use the bill icon and the
     * type code 10001.
     */
    private fun buildBillItem(
        historyItem: AccountHistoryItem,
        listOfBills: GetListOfBillsResponse
    ): BillTransaction {
        val billTitle =
            DateFormatter.formatMonthName(modelUtils.parseCalendar(historyItem.date))
        val billTypeLabel = getString(R.string.bills_transactions_bill)

        val (billAmount, hasCredit) =
            if (historyItem.balance != null) {
                // A balance starting with "CR" in any case is a credit. Every "CR" occurrence is
                // removed and the rest trimmed, so "cr 12.50" becomes "12.50" with hasCredit true.
                // Any other text is kept as it is with hasCredit false, and a null balance becomes
                // an empty amount.
                if (historyItem.balance.startsWith("CR", ignoreCase = true)) {
                    // credit balance
                    historyItem
                        .balance
                        .replace("CR", "", ignoreCase = true)
                        .trim() to true
                } else {
                    historyItem.balance to false
                }
            } else {
                // empty bill amount
                "" to false
            }

        // Matching compares the raw date strings exactly. A null bill list makes filter return
        // null, which isNullOrEmpty treats as no match.
        val billInfoList = listOfBills.bills?.filter { it?.billDate != null && it.billDate == historyItem.date }
        val canBeUsedForTransactionFragment = !billInfoList.isNullOrEmpty()

        return BillTransaction(
            10001,
            R.drawable.ic_bill,
            billTitle,
            historyItem.date,
            billTypeLabel,
            billAmount,
            hasCredit,
            canBeUsedForTransactionFragment
        )
    }

    /**
     * Payment items always show the payment string and icon. For other items the type text becomes
     * the label, and the amount comes from charges or payment. Transaction items are never marked
     * as usable for the transaction fragment.
     */
    private fun buildTransactionItem(historyItem: AccountHistoryItem): BillTransaction {
        val billTitle =
            DateFormatter.formatMonthName(modelUtils.parseCalendar(historyItem.date))

        val billTypeLabel: String?
        val billAmount: String
        val billIconRes: Int
        val hasCredit: Boolean

        // For example, a non-payment item with charges "0.00" and payment "30.00" skips the
        // charges branch. It shows "30.00" with the payment icon and no credit. Charges of "5.00"
        // would instead show the refund icon marked as credit.
        if (historyItem.isPayment()) {
            billTypeLabel = getString(R.string.bills_transactions_payments_type)
            billAmount = historyItem.payment
            billIconRes = R.drawable.ic_payment
            hasCredit = false
        } else {
            // type
            billTypeLabel = getTransactionTypeLabel(historyItem.type)

            // Charges or payments that are missing or fail to parse count as zero and do not take
            // their branch. Charges win over payment when both are nonzero.
            if ((parseDoubleOrNull(historyItem.charges) ?: 0.0) != 0.0) {
                billAmount = historyItem.charges
                billIconRes = R.drawable.ic_refund
                hasCredit = true
            } else if ((parseDoubleOrNull(historyItem.payment) ?: 0.0) != 0.0) {
                billAmount = historyItem.payment
                billIconRes = R.drawable.ic_payment
                hasCredit = false
            } else {
                billAmount = ""
                billIconRes = R.drawable.ic_payment
                hasCredit = false
            }
        }

        return BillTransaction(
            10001,
            billIconRes,
            billTitle,
            historyItem.date,
            billTypeLabel,
            billAmount,
            hasCredit,
            false
        )
    }

    /**
     * Lowercases the whole type with the default locale, then uppercases its first character, so
     * only the first word starts with a capital. For example, "VAT ADJUSTMENT" becomes "Vat
     * adjustment", and the match then swaps "Vat" for the energy_bill_vat string. A null type
     * returns null.
     */
    private fun getTransactionTypeLabel(type: String?): String? {
        val locale = Locale.getDefault()
        val simplifiedType = type?.toLowerCase(locale)?.capitalize()

        // write the standalone word "vat" with the localized label
        return simplifiedType?.replace(
            VAT_REGEX,
            getString(R.string.energy_bill_vat)
        )
    }

    companion object {
        /**
         * Compiled once for all instances. (?i) makes the match case-insensitive. The lookarounds
         * reject a letter, digit or underscore on either side, so "vat" inside a longer word such
         * as "private" is not replaced.
         */
        private val VAT_REGEX = Regex("(?i)(?<![\\w\\d])vat(?![\\w\\d])")

        fun newInstance() = BillAndTransactionsFragment()
    }
}
