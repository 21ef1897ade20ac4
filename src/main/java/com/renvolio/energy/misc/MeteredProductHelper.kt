package com.renvolio.energy.misc

import com.renvolio.energy.data.model.userdetails.BillingAccount
import com.renvolio.energy.data.model.userdetails.Meter
import com.renvolio.energy.data.model.userdetails.MeteredProduct

import java.util.Calendar
import java.util.TimeZone

/**
 * Product type code 1 is electricity and 2 is gas.
 */
object MeteredProductHelper {

    /**
     * Only the first meter's reading date counts. Returns null for a null product or an empty
     * meter list.
     */
    private fun getFirstMeterReadingCalendar(product: MeteredProduct?): Calendar? {
        var calendar: Calendar? = null
        if (product?.meters != null && (product?.meters as MutableList<Meter>).size > 0) {
            calendar = parseJsonDate(product?.meters?.get(0)?.readingDate)
        }
        return calendar
    }

    /**
     * Expects text like "/Date(1500000000000+0100)/". That example gives zone "GMT+0100" and
     * 1500000000000 ms. The last five characters inside the parentheses must be the offset.
     * Missing parentheses or a non-numeric millis part throw. The offset only sets the calendar's
     * zone; the instant comes from the millis alone.
     */
    fun parseJsonDate(jsonDate: String?): Calendar? {
        if (jsonDate == null || jsonDate.length <= 0) return null
        val dateInfo = jsonDate.substring(jsonDate.indexOf("(") + 1, jsonDate.indexOf(")"))
        val timeZone = TimeZone.getTimeZone("GMT" + dateInfo.substring(dateInfo.length - 5))
        val timeInMills = dateInfo.substring(0, dateInfo.length - 5)
        val cal = Calendar.getInstance(timeZone)
        cal.timeInMillis = timeInMills.toLong()
        return cal
    }

    /**
     * Return the date of the first elec reading as a calendar.
     */
    fun getElectricityReadingCalendar(account: BillingAccount?): Calendar? {
        return getFirstMeterReadingCalendar(findElectricityProduct(account))
    }

    /**
     * @return the Electricity MeteredProduct or null if the user does not have one
     */
    fun findElectricityProduct(account: BillingAccount?): MeteredProduct? {
        // Sites and products are searched in list order, and the first match wins. The return
        // inside the inline forEach leaves the whole function.
        account?.sites?.forEach { site ->
            site?.meteredProducts?.forEach { meteredProduct ->
                if (meteredProduct.isElectricity()) {
                    return meteredProduct
                }
            }
        }
        return null
    }

    /**
     * @return the Electricity MeteredProduct as defined by its ProductTypeCode (1) or null if the user does not have one
     */
    fun findElectricityProductByType(account: BillingAccount?): MeteredProduct? {
        return findProductByType(account, MeteredProduct.PRODUCT_TYPE_ELECTRICITY)
    }

    /**
     * Return the date of the first gas reading as a calendar.
     */
    fun getGasReadingCalendar(account: BillingAccount?): Calendar? {
        return getFirstMeterReadingCalendar(findGasProduct(account))
    }

    /**
     * @return the Gas MeteredProduct or null if the user does not have one
     */
    fun findGasProduct(account: BillingAccount?): MeteredProduct? {
        account?.sites?.forEach { site ->
            site?.meteredProducts?.forEach { meteredProduct ->
                if (meteredProduct.isGas()) {
                    return meteredProduct
                }
            }
        }
        return null
    }

    /**
     * @return the Gas MeteredProduct as defined by its ProductTypeCode (2) or null if the user does not have one
     */
    fun findGasProductByType(account: BillingAccount?): MeteredProduct? {
        return findProductByType(account, MeteredProduct.PRODUCT_TYPE_GAS)
    }

    /**
     * Searches for a product of the given type.
     *
     * @param productType metering constant for the product that should be sought
     * @return the found product or null
     */
    fun findProductByType(account: BillingAccount?, productType: Int): MeteredProduct? {
        account?.sites?.forEach { site ->
            site.meteredProducts?.forEach { meteredProduct ->
                if (meteredProduct.productTypeCode == productType) {
                    return meteredProduct
                }
            }
        }
        return null
    }

    /**
     * @return true if the user has an electricity product
     */
    fun hasElectricityProduct(account: BillingAccount?, mustHaveMeters: Boolean = false): Boolean {
        return hasProductOfType(account, MeteredProduct.PRODUCT_TYPE_ELECTRICITY, mustHaveMeters)
    }

    /**
     * Searches for a product type.
     *
     * @param productType metering constant for the product that should be sought
     * @return true if a product of that type is found
     */
    fun hasProductOfType(account: BillingAccount?, productType: Int, mustHaveMeters: Boolean): Boolean {
        account?.sites?.forEach { site ->
            site.meteredProducts?.forEach foundMeteredProduct@{ meteredProduct ->
                if (meteredProduct.productTypeCode == productType) {
                    if (mustHaveMeters
                            && (meteredProduct.meters == null || (meteredProduct.meters as MutableList<Meter>).size <= 0)) {
                        return@foundMeteredProduct // product has no meters
                    } else {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * @return true if the user has a gas product
     */
    fun hasGasProduct(account: BillingAccount?, mustHaveMeters: Boolean = false): Boolean {
        return hasProductOfType(account, MeteredProduct.PRODUCT_TYPE_GAS, mustHaveMeters)
    }

    /**
     * @return true if the user has both electricity and gas products
     */
    fun hasElectricityAndGasWithMeters(account: BillingAccount?, mustHaveMeters: Boolean): Boolean {
        // Each type is checked on its own, so electricity and gas may sit on different sites.
        return hasElectricityProduct(account, mustHaveMeters)
                && hasGasProduct(account, mustHaveMeters)
    }

    fun hasElectricityAndGas(account: BillingAccount?) = hasElectricityAndGasWithMeters(account, false)
}
