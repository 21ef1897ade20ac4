/*
 * Shows the bill breakdown screen for the session's current billing account. When the view is
 * created, the fragment takes a bill summary from the session cache, or fetches one on an IO
 * thread and caches it. It then fills the account header, wallet balance, call-to-action buttons
 * and breakdown rows. populateView decides between the error container and the information
 * container. The account balance sign and payment method type choose whether each button downloads
 * the bill or makes a payment. sessionManager is the shared state: it holds the current billing
 * account, the account details and the cached summaries.
 */
package com.renvolio.energy.bill

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.data.model.bill.AccountBalance
import com.renvolio.energy.data.model.bill.GetBillSummaryRequest
import com.renvolio.energy.data.model.bill.GetBillSummaryResponse
import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.format.TextSpanKt.setDualTextSize
import com.renvolio.energy.misc.PaymentMethod
import com.renvolio.energy.navigation.NavigationDestination
import com.renvolio.energy.util.AppUtils
import com.renvolio.energy.util.DateFormatter
import com.renvolio.energy.util.DateTimeFormats
import com.grppl.android.shell.CMBeon2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_your_energy_bill.*
import kotlinx.android.synthetic.main.view_energy_bill_breakdown_details_row.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class EnergyBillFragment : BillPdfFragment() {
    /**
     * Cache first: a cached summary is rendered at once, with no overlay and no request. Only a
     * cache miss goes through fetchBillSummary.
     */
    private fun loadBillSummary() {
        val cachedBillSummaryResponse = sessionManager.getBillSummary(sessionManager.currentBillingAccount)

        if (cachedBillSummaryResponse != null) {
            populateView(cachedBillSummaryResponse)
        } else {
            fetchBillSummary()
        }
    }

    /**
     * The cache is read at click time. The download handlers that call this are attached only
     * inside populateView. That method runs only after a summary for the current account was read
     * from the cache or stored in it by saveAndPopulate.
     */
    private fun getStatementDate(): String {
        val billSummaryResponse = sessionManager.getBillSummary(sessionManager.currentBillingAccount)
        return billSummaryResponse.statementDate
    }

    private fun populateBillItems(getBillSummaryResponse: GetBillSummaryResponse?) {
        // Clearing first means a second populate replaces the rows instead of appending
        // duplicates.
        view_energy_bill_details_row_container.removeAllViews()
        val inflater = LayoutInflater.from(activity)
        if (getBillSummaryResponse?.items != null && getBillSummaryResponse.items.isNotEmpty()) {
            for (nameValue in getBillSummaryResponse.items) {
                if (nameValue == null) {
                    continue
                }

                // A null name or value becomes empty and is then skipped below, so an item missing
                // either field produces no row.
                val name = if (nameValue.name == null) {
                    ""
                } else {
                    nameValue.name
                }

                val value = if (nameValue.value == null) {
                    ""
                } else {
                    nameValue.value
                }

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                    continue
                }

                view_energy_bill_details_row_container.addView(createBreakdownItem(inflater, name, value))
            }
        }
    }

    /**
     * The branches are tested top to bottom and the first substring match wins, ignoring case.
     * Icon 0 means no icon, because createBreakdownRow hides the icon for 0. The two totals use
     * string resources for the title and a bolder font for the including-VAT total.
     */
    private fun createBreakdownItem(
            inflater: LayoutInflater,
            name: String,
            value: String
    ): View {
        return when {
            name.contains("electricity charges", ignoreCase = true) -> // Electricity
                createBreakdownRow(
                        R.drawable.ic_electricity_turquoise,
                        R.font.brix_sans_family_regular, name, null,
                        R.font.brix_sans_family_medium, value)

            name.contains("gas charges", ignoreCase = true) -> // Gas
                createBreakdownRow(
                        R.drawable.ic_gas_red,
                        R.font.brix_sans_family_regular, name, null,
                        R.font.brix_sans_family_medium, value)

            name.contains("total (including vat)", ignoreCase = true) -> // Total (including VAT)
                createBreakdownRow(
                        0, R.font.brix_sans_bold, getString(R.string.energy_bill_total), getString(R.string.energy_bill_including_vat),
                        R.font.brix_sans_black, value)

            name.contains("total (ex vat)", ignoreCase = true) -> // Total (ex VAT)
                createBreakdownRow(
                        0, R.font.brix_sans_family_regular, getString(R.string.energy_bill_total), getString(R.string.energy_bill_excluding_vat),
                        R.font.brix_sans_family_medium, value)

            // Everything after the first space in the whole name becomes the description. For
            // example, "Standard VAT @ 5%" has its first space at index 8, so the description is
            // "VAT @ 5%". The name always contains a space here, because "vat @" does.
            name.contains("vat @", ignoreCase = true) -> {
                // The text after the first space is shown as the description.
                val spaceIndex = name.indexOfFirst { it == ' ' }

                // VAT
                createBreakdownRow(
                        0, R.font.brix_sans_family_regular, getString(R.string.energy_bill_vat), name.substring(spaceIndex + 1),
                        R.font.brix_sans_family_medium, value)
            }

            else -> // Any other item.
                createBreakdownRow(
                        0, R.font.brix_sans_family_regular, name, null,
                        R.font.brix_sans_family_medium, value)
        }
    }

    /**
     * The row is inflated without a parent and not attached. The caller adds it to the container.
     * A null description hides the description view, and iconId 0 hides the icon.
     */
    private fun createBreakdownRow(
            iconId: Int, nameFontId: Int, name: String, description: String?,
            valueFontId: Int, value: String
    ): View {
        val breakdownRowLayout =
                layoutInflater.inflate(
                        R.layout.view_energy_bill_breakdown_details_row, null, false)

        if (iconId == 0) {
            breakdownRowLayout.view_energy_bill_breakdown_details_row_icon.visibility =
                    View.GONE
        } else {
            breakdownRowLayout.view_energy_bill_breakdown_details_row_icon.visibility =
                    View.VISIBLE
            breakdownRowLayout.view_energy_bill_breakdown_details_row_icon.setImageResource(iconId)
        }

        // Fonts are resolved from resource ids through ResourcesCompat, so requireContext() needs
        // the fragment to be attached at this point.
        val nameFont = ResourcesCompat.getFont(requireContext(), nameFontId)
        breakdownRowLayout.view_energy_bill_breakdown_details_row_title.typeface = nameFont
        breakdownRowLayout.view_energy_bill_breakdown_details_row_title.text = name

        if (description == null) {
            breakdownRowLayout.view_energy_bill_breakdown_details_row_desc.visibility =
                    View.GONE
        } else {
            breakdownRowLayout.view_energy_bill_breakdown_details_row_desc.text = description
        }

        val valueFont = ResourcesCompat.getFont(requireContext(), valueFontId)
        setRowValue(value, breakdownRowLayout, valueFont)

        return breakdownRowLayout
    }

    /**
     * A value containing "CR" in any case is shown with every "CR" removed and the ends trimmed,
     * and the credit/debit marker is made visible. For example, "£12.34 CR" shows "£12.34" with
     * the marker. Any other value is shown as given, with the marker hidden.
     */
    private fun setRowValue(value: String, breakdownRowLayout: View, valueFont: Typeface?) {
        if (value.contains("CR", ignoreCase = true)) {
            breakdownRowLayout.view_energy_bill_breakdown_details_row_value.text =
                    value.replace("CR", "", ignoreCase = true).trim()
            breakdownRowLayout.view_energy_bill_breakdown_details_row_value_cr_dr_text.visibility =
                    View.VISIBLE
        } else {
            breakdownRowLayout.view_energy_bill_breakdown_details_row_value.text = value
            breakdownRowLayout.view_energy_bill_breakdown_details_row_value_cr_dr_text.visibility =
                    View.GONE
        }
        // The value view is passed with '.' and two dimension resources, one for the text before
        // the dot and one for the text after it. The typeface is applied afterwards.
        setDualTextSize(breakdownRowLayout.view_energy_bill_breakdown_details_row_value, '.',
                R.dimen.energy_bill_breakdown_details_row_amount_before_dot_text_size,
                R.dimen.energy_bill_breakdown_details_row_amount_after_dot_text_size)
        breakdownRowLayout.view_energy_bill_breakdown_details_row_value.typeface = valueFont
    }

    /**
     * The isAdded guard matters because this also runs from the asynchronous fetch callback, which
     * may arrive after the fragment has left its activity. With no current billing account,
     * nothing is drawn.
     */
    private fun populateView(getBillSummaryResponse: GetBillSummaryResponse) {
        if (!isAdded) {
            return
        }

        val currentAccountDetails = sessionManager.currentBillingAccount ?: return

        val accountBalance = AccountBalance.fromGetBillSummaryResponse(getBillSummaryResponse)
        // A summary that AccountBalance reports as no bill shows the error container with the
        // no-bills view for this account, in place of any breakdown.
        if (accountBalance.isNoBill()) {
            showErrorContainer()
            showNoBillsView(currentAccountDetails.accountReference, energy_bill_error_container)
        } else {
            showInformationContainer()

            // The page is tracked each time a real bill is populated. That happens from the cache
            // path as well as after a fetch.
            tracker.trackPageWithLabel(
                    Tracker.PageName.BILL_BREAKDOWN,
                    TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)
            )
            populateAccountHeader(currentAccountDetails)
            populateWalletBalance(accountBalance)
            populateAccountBalanceSection()
            populateBillItems(getBillSummaryResponse)
            // The view-all click sends its tracking event before navigating.
            view_energy_bill_bills_and_transactions_view_all.onClick {
                val event = tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK)
                event.setActionType(Tracker.ActionType.BILLS_AND_TRANSACTIONS)
                event.setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
                event.send()
                activityCallbacks.navigateTo(NavigationDestination.BILLS_AND_TRANSACTIONS)
            }
        }
    }

    /**
     * An empty or null balance string gives the download-only layout: the primary button downloads
     * the bill, and the secondary button and wallet description are hidden.
     */
    private fun populateAccountBalanceSection() {

        if (!TextUtils.isEmpty(sessionManager.accountDetails?.details?.accountBalance)) {
            val paymentMethodType = modelUtils.getPaymentMethodType(sessionManager.accountDetails?.details?.paymentMethodId)

            // A parsed balance below zero takes the negative path. Zero and positive values take
            // the other path. For example, "-25.50" is negative, and "0.00" is not.
            if (AppUtils.parseDoubleOrZero(sessionManager.accountDetails.details.accountBalance) < 0) {
                populateViewForNegativeAccountBalance(paymentMethodType)
            } else {
                populateViewForPositiveAndZeroAccountBalance(paymentMethodType)
            }
        } else {
            view_energy_bill_wallet_balance_desc.visibility = View.GONE
            populatePrimaryCtaAsDownloadPdf()
            view_energy_bill_details_secondary_cta_container.visibility = View.GONE
        }
    }

    /**
     * When the balance is negative and the method is on-demand, the description is shown. The
     * primary button opens the payment link and the secondary button downloads the bill. Direct
     * debit gets download only. If neither flag is set, no view is changed here.
     */
    private fun populateViewForNegativeAccountBalance(paymentMethodType: PaymentMethod) {

        if (paymentMethodType.isOnDemand) {
            view_energy_bill_wallet_balance_desc.visibility = View.VISIBLE
            view_energy_bill_details_primary_cta_title.text = getString(R.string.energy_bill_make_payment)
            view_energy_bill_details_primary_cta_container.onClick {
                trackWebLinkAction(Tracker.ActionType.MAKE_A_PAYMENT)
            }
            view_energy_bill_details_secondary_cta_title.text = getString(R.string.energy_bill_download_bill)
            view_energy_bill_details_secondary_cta_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_white_download_box), null, null, null)
            view_energy_bill_details_secondary_cta_container.onClick {
                download(getStatementDate(), Tracker.NavigationElement.SECONDARY_CTA)
            }
        } else if (paymentMethodType.isAnyDirectDebit) {
            view_energy_bill_wallet_balance_desc.visibility = View.GONE
            populatePrimaryCtaAsDownloadPdf()
            view_energy_bill_details_secondary_cta_container.visibility = View.GONE
        }
    }

    /**
     * The primary button always downloads the bill here. On-demand accounts get a make-payment
     * secondary button. Direct debit hides the secondary button. If neither flag is set, the
     * secondary button is left as it was.
     */
    private fun populateViewForPositiveAndZeroAccountBalance(paymentMethodType: PaymentMethod) {

        view_energy_bill_wallet_balance_desc.visibility = View.GONE
        populatePrimaryCtaAsDownloadPdf()

        if (paymentMethodType.isOnDemand) {
            view_energy_bill_details_secondary_cta_title.text = getString(R.string.energy_bill_make_payment)
            view_energy_bill_details_secondary_cta_container.onClick {
                trackWebLinkAction(Tracker.ActionType.MAKE_A_PAYMENT)
            }
        } else if (paymentMethodType.isAnyDirectDebit) {
            view_energy_bill_details_secondary_cta_container.visibility = View.GONE
        }
    }

    /**
     * Downloads use the statement date from the cached summary. They are tagged PRIMARY_CTA so
     * tracking can tell them apart from the secondary download button.
     */
    private fun populatePrimaryCtaAsDownloadPdf() {
        view_energy_bill_details_primary_cta_title.text = getString(R.string.energy_bill_download_bill)
        view_energy_bill_details_primary_cta_title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_download_white_no_bg), null, null, null)
        view_energy_bill_details_primary_cta_container.onClick {
            download(getStatementDate(), Tracker.NavigationElement.PRIMARY_CTA)
        }
    }

    /**
     * The month label comes from the statement date parsed into a calendar. If no month name can
     * be formatted, the label is hidden.
     */
    private fun populateWalletBalance(accountBalance: AccountBalance) {
        val parsedDate = modelUtils.parseCalendar(accountBalance.statementDate)
        val month = DateFormatter.formatMonthName(parsedDate)

        if (TextUtils.isEmpty(month)) {
            view_energy_bill_wallet_month_name.visibility = View.GONE
        } else {
            view_energy_bill_wallet_month_name.visibility = View.VISIBLE
            view_energy_bill_wallet_month_name.text = getString(R.string.energy_bill_months_bill, month)
        }

        // A null balance value leaves the balance view as it was. Otherwise "CR" is handled the
        // same way as in setRowValue, toggling the credit/debit sign.
        if (accountBalance.balanceValue != null) {
            view_energy_bill_wallet_balance.visibility = View.VISIBLE
            if (accountBalance.balanceValue.contains("CR", ignoreCase = true)) {

                val balanceValue = accountBalance.balanceValue
                val balanceAmount = balanceValue.replace("CR", "", ignoreCase = true)

                view_energy_bill_wallet_balance.text =
                        balanceAmount.trim()

                view_energy_bill_wallet_balance_credit_debit_sign.visibility = View.VISIBLE
            } else {
                view_energy_bill_wallet_balance.text = accountBalance.balanceValue
                view_energy_bill_wallet_balance_credit_debit_sign.visibility = View.GONE
            }
            setDualTextSize(view_energy_bill_wallet_balance, '.',
                    R.dimen.energy_bill_wallet_balance_before_dot_text_size,
                    R.dimen.energy_bill_wallet_balance_after_dot_text_size)
        }
    }

    private fun populateAccountHeader(currentAccountDetails: BillingAccount) {
        if (currentAccountDetails.sites != null && !currentAccountDetails.sites.isNullOrEmpty()) {
            val site = currentAccountDetails.sites.first()

            val address = DateTimeFormats.join(
                    ", ",
                    site.address?.addressLine1,
                    site.address?.postcode
            )

            view_energy_bill_address.text = address
        }

        view_energy_bill_account_number.text = getString(
                R.string.dashboard_tile_current_account_number,
                currentAccountDetails.accountReference
        )
    }

    /**
     * The summary is stored before populating, so the download handlers set up during populateView
     * can read the statement date back from the cache.
     */
    private fun saveAndPopulate(
            response: GetBillSummaryResponse,
            billingAccount: BillingAccount
    ) {
        sessionManager.putBillSummary(billingAccount, response)
        populateView(response)
        hideOverlay()
    }

    /**
     * The overlay is shown before the billing-account check. The request carries the session's
     * customer reference, the account number and the account reference.
     */
    private fun fetchBillSummary() {
        showOverlay()
        val billingAccount = sessionManager.currentBillingAccount

        if (billingAccount != null) {
            val billSummaryRequest = GetBillSummaryRequest(sessionManager.customerRef, sessionManager.accountNumber)
                    .setAccountId(billingAccount.accountReference)

            // The network call runs on the IO scheduler and the result is delivered on the main
            // thread, because both callbacks touch views. The subscription is kept in disposables.
            disposables.add(dataSource.getBillSummary(billSummaryRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        saveAndPopulate(it, billingAccount)
                    }, {
                        showError(it, billingAccount)
                    }))
        }
    }

    /**
     * The overlay is hidden first. The error container is then shown, and the error is rendered
     * into it by the inherited handleLoadError, keyed by the account reference.
     */
    private fun showError(
            throwable: Throwable,
            billingAccount: BillingAccount
    ) {
        hideOverlay()
        showErrorContainer()
        handleLoadError(throwable, billingAccount.accountReference, energy_bill_error_container)
    }

    private fun trackBackClick() {
        val event = tracker.newEvent(Tracker.EventType.GENERIC_CLICK)
        event.setActionType(Tracker.ActionType.BACK_BUTTON)
        event.setLabel(TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager))
        event.send()
    }

    /**
     * The tracking event is sent before the superclass decides whether the press is consumed.
     */
    override fun onBackPressed(): Boolean {
        trackBackClick()
        return super.onBackPressed()
    }

    /**
     * The error container and the information container are toggled as a pair, so only one of them
     * is visible after either call.
     */
    private fun showErrorContainer() {
        energy_bill_error_container.visibility = View.VISIBLE

        energy_bill_information_container.visibility = View.GONE
    }

    private fun showInformationContainer() {
        energy_bill_information_container.visibility = View.VISIBLE

        energy_bill_error_container.visibility = View.GONE
    }

    /**
     * Injection happens in onCreate, which runs before onViewCreated calls loadBillSummary and the
     * other methods that use sessionManager and dataSource.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app.appComponent.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_your_energy_bill, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This runs on every resume, not just the first one. It resets the activity's navigation and
     * launches the BILL_BREAKDOWN action again.
     */
    override fun onResume() {
        super.onResume()
        activityCallbacks.resetNavigation()
        activityCallbacks.launchAction(NavigationDestination.BILL_BREAKDOWN)
    }

    /**
     * The status bar is recoloured and the on-screen back button is wired to
     * activityCallbacks.goBack.
     */
    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window?.statusBarColor = resources.getColor(R.color.turquoise)
        fragment_your_energy_bill_back_button.onClick {
            activityCallbacks.goBack()
        }
        // Loading starts last, after the view from onCreateView exists, because every populate
        // step writes to views found in it.
        loadBillSummary()
    }

    /**
     * The fragment is created with no arguments. Everything it shows comes from the session and
     * the fetched summary.
     */
    companion object {
        fun createInstance(): EnergyBillFragment {
            return EnergyBillFragment()
        }
    }
}
