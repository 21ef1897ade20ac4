/*
 * Derives display values for account screens from billing-account and account-details models:
 * whether complete meters exist, which services and supply type apply, icons, addresses, names,
 * billing frequency and reading dates. Product lookups go through MeteredProductHelper, and text
 * comes from string resources via the constructor's context or a context passed in. Inputs are
 * nullable throughout, and most methods fall back to false, 0, an empty string or null instead of
 * throwing. The only state is the stored context, so calls can come in any order.
 */
package com.renvolio.energy.misc

import android.content.Context
import com.renvolio.energy.data.model.accountdetails.AccountDetails
import com.renvolio.energy.data.model.accountdetails.GetAccountDetailsResponse
import com.renvolio.energy.data.model.userdetails.Address
import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.data.model.userdetails.MeteredProduct
import com.renvolio.energy.util.AppUtils
import com.renvolio.energy.util.DateTimeFormats
import com.grppl.android.shell.CMBeon2.R
import java.util.Calendar

class AccountInfoHelper(mContext: Context) {
    /**
     * Used by getAccountAddress, getFormattedAccountString and getCustomerFullName;
     * getBillingFrequencyText and formatAddress use the context given as an argument instead.
     */
    private val context: Context = mContext

    /**
     * Scans every product of type i on every site and is true if any one of them is complete: a
     * non-empty meter list where every meter has registers and every register has digits above 0.
     * Example: a product with two meters whose registers have digits [5] and [5, 0] gives
     * validMeterCount 1, not 2, so that product does not count.
     */
    private fun hasCompleteMetersOfType(account: BillingAccount?, i: Int): Boolean {
        var hasAtLeastOneMeterOfType = false

        if (account != null && account.sites != null) {
            for (site in account.sites!!) {
                if (site.meteredProducts != null) {
                    for (product in site.meteredProducts!!) {
                        // Products with a null type code or a null or empty meter list are skipped
                        // rather than failing the whole account.
                        if (product.productTypeCode != null && product.productTypeCode == i && product.meters != null && !product.meters!!.isEmpty()) {
                            // check to make sure the meters are valid

                            var validMeterCount = 0
                            for (meter in product.meters!!) {
                                if (meter.registers != null) {
                                    // check to make sure the registers are valid
                                    var validRegisterCount = 0
                                    for (register in meter.registers!!) {
                                        if (register.digits != null && register.digits!! > 0) {
                                            validRegisterCount++
                                        }
                                    } // end for() loop

                                    // The > 0 test rejects a meter with an empty register list,
                                    // which would otherwise pass as 0 == 0; a meter with null
                                    // registers is never counted, so its product fails.
                                    if (validRegisterCount > 0 && validRegisterCount == meter.registers!!.size) {
                                        validMeterCount++
                                    } // end if()
                                }
                            } // end for() loop

                            // check to make sure the meters are valid
                            if (validMeterCount > 0 && validMeterCount == product.meters!!.size) {
                                // The scan goes on after a match; the result is the same, because
                                // the flag is never reset to false.
                                hasAtLeastOneMeterOfType = true
                            } // end if()
                        } // end if()
                    } // end for() loop
                } // end if()
            } // end for() loop
        } // end if()

        return hasAtLeastOneMeterOfType
    } // end hasCompleteMetersOfType() method


    /**
     * Only the first address line and the postcode are used; a null address passes two nulls into
     * the pattern.
     */
    private fun getFormattedAddress(context: Context, address: Address?): String {
        return formatAddress(
            context,
            address?.addressLine1,
            address?.postcode
        )
    }



    // Attributes
    fun isSmartMeter(response: GetAccountDetailsResponse?): Boolean {
        // False when the response, its details or the flag is null.
        return response?.details?.hasSmartMeter ?: false
    }

    fun hasElectricityMeters(account: BillingAccount?): Boolean {
        return hasCompleteMetersOfType(account, MeteredProduct.PRODUCT_TYPE_ELECTRICITY)
    }


    fun hasGasMeters(account: BillingAccount?): Boolean {
        return hasCompleteMetersOfType(account, MeteredProduct.PRODUCT_TYPE_GAS)
    }

    fun isDualFuel(account: BillingAccount?): Boolean {
        // Goes through MeteredProductHelper, not hasCompleteMetersOfType, so register digits are
        // not checked here.
        return MeteredProductHelper.hasElectricityAndGasWithMeters(account, false)
    }

    // Electricity
    fun getElectricityReadingDate(account: BillingAccount?): String {
        // Without an electricity service, a null product goes to getReadingDateText, which yields
        // "".
        val electricityProduct = if (hasElectricityService(account)) getElectricityProduct(account) else null
        return getReadingDateText(electricityProduct)
    }

    // Gas
    fun getGasReadingDate(account: BillingAccount?): String {
        val gasProduct = if (hasGasService(account)) getGasProduct(account) else null
        return getReadingDateText(gasProduct)
    }

    fun getBillingFrequencyText(context: Context, details: AccountDetails?): String? {
        // -1 means no frequency matched; for null details or an unknown frequency the method
        // returns null, not a string.
        var stringResId = -1

        if (details != null) {
            val billingFrequency = details.billingFrequency

            if (billingFrequency != null && billingFrequency == BillingFrequency.MONTHLY.frequency) {
                stringResId = R.string.frequency_monthly
            } else {
                if (billingFrequency != null && billingFrequency == BillingFrequency.QUARTERLY.frequency) {
                    stringResId = R.string.frequency_quarterly
                } else {
                    if (billingFrequency != null && billingFrequency == BillingFrequency.SIX_MONTHLY.frequency) {
                        stringResId = R.string.frequency_six_monthly
                    } else {
                        if (billingFrequency != null && billingFrequency == BillingFrequency.ANNUALLY.frequency) {
                            stringResId = R.string.frequency_annually
                        }
                    }
                }
            }
        }

        return if (stringResId != -1) context.getString(stringResId) else null
    }

    fun toDateFormatStyle(integer: Int?): NoticePeriod {
        // Only exactly 1 maps to SHORT; null, 0, 2 or any other value maps to LONG.
        return if (integer == null || integer != 1) {
            NoticePeriod.LONG
        } else {
            NoticePeriod.SHORT
        }
    }

    // Payment Methods
    fun getPaymentMethodType(integer: Int?): PaymentMethod = PaymentMethod.fromId(integer)


    /**
     * Reads index 0 of the upcoming-appointment list without checking its size, so it relies on at
     * least one upcoming appointment, which hasAppointments reports.
     */
    fun getAppointmentDateText(accountDetails: AccountDetails): String {
        val appointments = AppUtils.getUpcomingSmartAppointments(accountDetails.appointments)
        val appointment = appointments[0]
        val dateText = DateTimeFormats.formatDayAndTime(appointment.startDateTime)
        return dateText
    }

    // Helper methods
    fun hasAccount(list: List<BillingAccount?>?): Boolean {
        // Only the first element is checked: [null, account] gives false, and [account, null]
        // gives true.
        return list != null && list.isNotEmpty() && list[0] != null
    }

    fun parseCalendar(s: String?): Calendar? {
        return MeteredProductHelper.parseJsonDate(s)
    }

    fun isElectricityReadNotAllowed(account: BillingAccount?): Boolean {
        val product = getElectricityProduct(account)
        return product != null && product.isMeterReadNotAllowed
    }

    /**
     * Prefers the first site's address and falls back to the billing address when sites is null or
     * empty; a null account gives null, not an empty string.
     */
    fun getAccountAddress(account: BillingAccount?): String? {
        var addressString: String? = null

        if (account != null) {
            val sites = account.sites

            addressString = if (sites != null && sites.isNotEmpty()) {
                getFormattedAddress(context, sites?.get(0)?.address)
            } else {
                getFormattedAddress(context, account.billingAddress)
            }
        }

        return addressString
    }

    fun getAccountNumber(account: BillingAccount?): String? {
        // The resource string formats accountReference as its single argument.
        return getFormattedAccountString(account, R.string.navigation_account_number)
    }

    fun getFormattedAccountString(account: BillingAccount?, i: Int): String? {
        return if (account != null) {
            // i must be a string resource id whose pattern takes one argument.
            context.getString(i, account.accountReference)
        } else null
    }

    fun formatAddress(context: Context, s: String?, s1: String?): String {
        return context.getString(R.string.account_address_pattern, s, s1)
    }


    /**
     * Joins all four address lines and the postcode with ", ". Unlike getAccountAddress, it has no
     * billing-address fallback, and it returns "" when there are no sites.
     */
    fun getFullAddress(account: BillingAccount?): String {
        if (account != null) {
            val sites = account.sites
            if (sites != null) {
                if (sites.isNotEmpty()) {
                    val address = sites[0].address

                    return DateTimeFormats.join(
                        ", ", address?.addressLine1, address?.addressLine2,
                        address?.addressLine3, address?.addressLine4,
                        address?.postcode
                    )

                }
            }
        }

        return ""
    }



    fun isGasReadNotAllowed(account: BillingAccount?): Boolean  {
        val product = getGasProduct(account)
        return product != null && product.isMeterReadNotAllowed
    }


    // Electricity product things...
    fun getElectricityBaseId(account: BillingAccount?): Int {
        val product = getElectricityProduct(account)
        // 0 stands for a missing product or baseId.
        return if (product != null && product.baseId != null) product.baseId!! else 0
    }


    fun getElectricityProduct(account: BillingAccount?): MeteredProduct? {
        return MeteredProductHelper.findElectricityProduct(account)
    }




    // Images
    fun getAccountIconResId(account: BillingAccount?): Int {
        // 0 means no icon; it is returned for a null account or one with neither service.
        var iconResId = 0

        if (account != null) {
            // Both checks use the default mustHaveMeters = false, so a product with no meters
            // still selects an icon.
            val hasElectricity = hasElectricityService(account)
            val hasGas = hasGasService(account)

            if (hasElectricity && hasGas) {
                iconResId = R.drawable.icon_gas_electric
            } else {
                if (hasElectricity) {
                    iconResId = R.drawable.icon_electricity_blue
                } else {
                    if (hasGas) {
                        iconResId = R.drawable.icon_gas_blue
                    }
                }
            }
        }

        return iconResId
    }

    // Meters
    fun getSupplyType(account: BillingAccount?): SupplyType {
        // Decides from whether each product is found, not from hasElectricityService or
        // hasGasService; both found gives DUAL, and neither gives NONE.
        val electricityProduct = getElectricityProduct(account)
        val gasProduct = getGasProduct(account)

        var supplyType: SupplyType = SupplyType.NONE

        if (electricityProduct != null && gasProduct != null) {
            supplyType = SupplyType.DUAL
        } else {
            if (electricityProduct != null) {
                supplyType = SupplyType.SINGLE_ELECTRICITY
            } else {
                if (gasProduct != null) {
                    supplyType = SupplyType.SINGLE_GAS
                }
            }
        }

        return supplyType
    }


    fun getCustomerFirstName(response: GetAccountDetailsResponse?): String? {
        if (response != null) {
            val details = response.details
            if (details != null) {
                val customerName = details.customerName
                if (customerName != null) {
                    return customerName.firstName
                }
            }
        }

        // Null at any level of response, details or customerName gives null.
        return null
    }

    fun getCustomerFullName(response: GetAccountDetailsResponse?): String {
        val customerName = response?.details?.customerName

        val firstName = customerName?.firstName
        val surname = customerName?.surname

        // Check for null strings
        val firstNameString = if (firstName != null && firstName.isNotEmpty()) firstName else ""
        // Null or empty parts become "", so the pattern never gets null.
        val surnameString = if (surname != null && surname.isNotEmpty()) surname else ""

        val fullName = context.getString(R.string.fragment_my_account_customer_full_name, firstNameString, surnameString)

        // Trimming removes leading or trailing whitespace from the pattern when a name part is
        // blank.
        return fullName.trim()
    }

    fun getGasBaseId(account: BillingAccount?): Int {
        val product = getGasProduct(account)
        return if (product != null && product.baseId != null) product.baseId!! else 0
    }

    fun getGasProduct(account: BillingAccount?): MeteredProduct? {
        return MeteredProductHelper.findGasProduct(account)
    }

    // Reading date
    fun getReadingDateText(product: MeteredProduct?): String {
        var readingDate = ""

        if (product != null) {
            val meters = product.meters
            if (meters != null && meters.isNotEmpty()) {
                val meter = meters[0]

                val readingDateCalendar = meter?.readingDate
                if (readingDateCalendar != null) {
                    readingDate = DateTimeFormats.formatMonthYear(readingDateCalendar)
                }
            }
        }

        return readingDate
    }

    fun getPaymentMethodId(response: GetAccountDetailsResponse?): Int {
        return if (response != null) {
            val details = response.details
            if (details != null) {
                // 0 stands for a missing response, missing details or a missing id.
                if (details.paymentMethodId != null) details.paymentMethodId!! else 0
            } else 0
        } else 0
    }


    fun hasAppointments(details: AccountDetails?): Boolean {
        // The appointments list is checked for null before it is handed to AppUtils.
        return details != null && details.appointments != null
                && AppUtils.hasUpcomingSmartAppointment(details.appointments)
    }

    /**
     * Indicates whether or not the account has Electricity Product data.
     */
    fun hasElectricityService(account: BillingAccount?, mustHaveMeters: Boolean = false): Boolean {
        return MeteredProductHelper.hasProductOfType(account, MeteredProduct.PRODUCT_TYPE_ELECTRICITY, mustHaveMeters)
    }

    /**
     * Indicates whether or not the account has Gas Product data.
     */
    fun hasGasService(account: BillingAccount?, mustHaveMeters: Boolean = false): Boolean {
        return MeteredProductHelper.hasProductOfType(account, MeteredProduct.PRODUCT_TYPE_GAS, mustHaveMeters)
    }

    fun isValidCode(i: Int): Boolean {
        // Inclusive range: 3 and 100 are valid, while 2 and 101 are not.
        return 3 <= i && 100 >= i
    }

    fun isElectricityAccount(account: BillingAccount?): Boolean {
        // Uses the default mustHaveMeters = false, so this matches hasElectricityService(account).
        return this.hasElectricityService(account)
    }

    fun isGasAccount(account: BillingAccount?): Boolean {
        // Uses the default mustHaveMeters = false, so this matches hasGasService(account).
        return this.hasGasService(account)
    }
}
