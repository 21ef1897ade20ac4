package com.renvolio.energy.data.model.energystats;

import com.google.gson.u.c_2;

/**
 * Usage values are boxed Integers and may be null; check before unboxing.
 */
public class EnergyConsumption {
    @c_2("month")
    private String mMonth;

    /**
     * Kept apart from the actual usage below, so callers can tell the two figures apart.
     */
    @c_2("yourEnergyUsage")
    private Integer mYourEnergyUsage;

    @c_2("yourEnergyUsageActual")
    private Integer mYourEnergyUsageActual;

    public String getMonth() {
        return mMonth;
    }

    public Integer getYourEnergyUsage() {
        return mYourEnergyUsage;
    }

    public Integer getYourEnergyUsageActual() {
        return mYourEnergyUsageActual;
    }
}
