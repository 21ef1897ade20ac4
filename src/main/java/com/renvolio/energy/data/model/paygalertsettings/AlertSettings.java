package com.renvolio.energy.data.model.paygalertsettings;

import com.google.gson.u.c_2;

/**
 * All three values are held as Strings, so parse them before comparing or computing amounts.
 */
public class AlertSettings {

    @c_2("ThresholdAmount")
    private String mThresholdAmount;

    @c_2("MonthlyPaymentReminderValue")
    private String mMonthlyPaymentReminderValue;

    @c_2("WeeklyPaymentReminderValue")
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
