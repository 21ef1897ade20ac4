/*
 * Gson-mapped alert settings for one fuel, used by both the get and the update alert settings
 * responses.
 */
package com.renvolio.energy.data.model.paygalertsettings;

import com.google.gson.annotations.SerializedName;

public class AlertSettings {

    /**
     * All three values are kept as strings; no number parsing or validation happens here.
     */
    @SerializedName("ThresholdAmount")
    private String mThresholdAmount;

    @SerializedName("MonthlyPaymentReminderValue")
    private String mMonthlyPaymentReminderValue;

    @SerializedName("WeeklyPaymentReminderValue")
    private String mWeeklyPaymentReminderValue;

    public String getMonthlyPaymentReminderValue() {
        return mMonthlyPaymentReminderValue;
    }

    public String getThresholdAmount() {
        return mThresholdAmount;
    }

    public String getWeeklyPaymentReminderValue() {
        return mWeeklyPaymentReminderValue;
    }
}
