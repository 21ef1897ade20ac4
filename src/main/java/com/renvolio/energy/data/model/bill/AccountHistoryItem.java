/*
 * Holds one account history row that Gson fills from capitalized JSON keys, and classifies the row
 * by comparing its type string with the Type enum's wire values. isBill matches the two charge
 * types and isPayment matches the three payment types. Any other type, including null, makes both
 * return false.
 */
package com.renvolio.energy.data.model.bill;

import com.google.gson.annotations.SerializedName;

/**
 * Model for account history item
 */
public final class AccountHistoryItem {

    @SerializedName("Balance")
    private String balance;

    @SerializedName("Charges")
    private String charges;

    @SerializedName("Date")
    private String date;

    @SerializedName("Payment")
    private String payment;

    @SerializedName("Type")
    private String type;

    public final String getBalance() {
        return balance;
    }

    public final String getCharges() {
        return charges;
    }

    public final String getDate() {
        return date;
    }

    public final String getPayment() {
        return payment;
    }

    public final String getType() {
        return type;
    }

    public final boolean isBill() {
        // Matching is exact and case-sensitive, so "energy charges" does not count as a bill.
        return Type.REVISED_CHARGES.getValue().equals(type) || Type.ENERGY_CHARGES.getValue().equals(type);
    }

    public final boolean isPayment() {
        return Type.PAYMENT_RECEIVED.getValue().equals(type) ||
                Type.WARM_HOMES_DISCOUNT_PAYMENT.getValue().equals(type) ||
                Type.ONE_OFF_PAYMENT.getValue().equals(type);
    }

    /**
     * Possible type values
     */
    public enum Type {

        REVISED_CHARGES("REVISED CHARGES"),
        ENERGY_CHARGES("ENERGY CHARGES"),
        PAYMENT_RECEIVED("PAYMENT RECEIVED"),
        WARM_HOMES_DISCOUNT_PAYMENT("WARM HOMES DISCOUNT PAYMENT"),
        ONE_OFF_PAYMENT("ONE OFF PAYMENT"),
        ANCILLARY_CHARGE("ANCILLARY CHARGE"),
        GOVERNMENT_ELECTRICITY_REBATE("GOVERNMENT ELECTRICITY REBATE"),
        DIRECT_DEBIT_REFUND("DIRECT DEBIT REFUND"),
        VAT_ADJUSTMENT("VAT ADJUSTMENT"),
        COLD_WEATHER_REBATE("COLD WEATHER REBATE"),
        DISCOUNT_TO_OFFSET_PRICE_INCREASE("DISCOUNT TO OFFSET PRICE INCREASE");

        /**
         * The exact text the service sends in the Type field. The last six constants are matched
         * by neither isBill nor isPayment.
         */
        private final String value;

        Type(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }
}
