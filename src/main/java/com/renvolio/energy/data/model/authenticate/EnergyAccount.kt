/*
 * Serializable Gson model for one energy supply site, with address, fuel type code, product status
 * and end date; every field is nullable and stays null when the JSON omits it.
 */
package com.renvolio.energy.data.model.authenticate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class EnergyAccount : Serializable {

    @SerializedName("SiteAddressLine1")
    val siteAddressLine1: String? = null

    @SerializedName("FuelType")
    val fuelType: String? = null

    @SerializedName("ProductStatus")
    val productStatus: ProductStatus? = null

    @SerializedName("EndDate")
    val endDate: String? = null

    @SerializedName("PostCode")
    val postcode: String? = null

    /**
     * Single-letter codes in the same string form as fuelType.
     */
    companion object {
        const val FUEL_TYPE_GAS = "G"
        const val FUEL_TYPE_ELECTRICITY = "E"
    }
}
