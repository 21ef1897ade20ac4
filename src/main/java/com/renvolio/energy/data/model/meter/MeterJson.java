/*
 * Carries a meter-reading submission made up of a customer id, a reading date and a list of
 * metered products, with setters for building it and getters for reading it. Two scans report
 * whether any product has the electricity or the gas type code, and toString prints all three
 * fields.
 */
package com.renvolio.energy.data.model.meter;

import com.renvolio.energy.data.model.userdetails.MeteredProduct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeterJson {

    @SerializedName("CustomerId")
    private String mCustomerId;

    @SerializedName("ReadingDate")
    private String mReadingDate;

    @SerializedName("MeteredProducts")
    private List<MeteredProduct> mMeteredProducts;

    public String getCustomerId() {
        return mCustomerId;
    }

    public List<MeteredProduct> getMeteredProducts() {
        return mMeteredProducts;
    }

    public String getReadingDate() {
        return mReadingDate;
    }

    /**
     * Stops at the first product whose type code equals the electricity constant, and an empty
     * list gives false. Each scanned product's getProductTypeCode is unboxed with intValue, so
     * every entry reached needs a non-null code.
     */
    public boolean hasElectricityReadings() {
        for (MeteredProduct product : mMeteredProducts) {
            if (product.getProductTypeCode().intValue() == MeteredProduct.PRODUCT_TYPE_ELECTRICITY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasElectricityReadings, matching the gas type code.
     */
    public boolean hasGasReadings() {
        for (MeteredProduct product : mMeteredProducts) {
            if (product.getProductTypeCode().intValue() == MeteredProduct.PRODUCT_TYPE_GAS) {
                return true;
            }
        }
        return false;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public void setMeteredProducts(List<MeteredProduct> meteredProducts) {
        mMeteredProducts = meteredProducts;
    }

    /**
     * The parameter shadows the field, so this. is required for the assignment to reach the field.
     */
    public void setReadingDate(String mReadingDate) {
        this.mReadingDate = mReadingDate;
    }

    /**
     * Prints the product list through the list's own toString, so each entry's text comes from
     * MeteredProduct.toString.
     */
    @Override
    public String toString() {
        return "MeterJson(CustomerId: " + mCustomerId + ", ReadingDate: " + mReadingDate + ", mMeteredProducts: "
                + mMeteredProducts + ")";
    }
}
