/*
 * One entry of the energyConsumption list in energy-stats JSON, holding a month label and the two
 * usage figures yourEnergyUsage and yourEnergyUsageActual.
 */
package com.renvolio.energy.data.model.energystats;

import com.google.gson.annotations.SerializedName;

public class EnergyConsumption {
    @SerializedName("month")
    private String mMonth;

    /**
     * Integer rather than int, so an absent value stays null and callers must check it before
     * unboxing.
     */
    @SerializedName("yourEnergyUsage")
    private Integer mYourEnergyUsage;

    @SerializedName("yourEnergyUsageActual")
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
