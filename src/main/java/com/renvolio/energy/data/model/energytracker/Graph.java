/*
 * Describes one energy-tracker graph image by its URL and a numeric fuel type, and tells which
 * fuel it shows by comparing that code with three constants.
 */
package com.renvolio.energy.data.model.energytracker;

import com.google.gson.annotations.SerializedName;

public class Graph {

    private static final int FUEL_ELECTRICITY = 1;
    private static final int FUEL_GAS = 2;
    private static final int FUEL_DUALFUEL = 3;

    @SerializedName("Url")
    private String mUrl;

    /**
     * Primitive int, so a missing FuelType reads as 0 and all three is-checks return false.
     */
    @SerializedName("FuelType")
    private int mFuelType;

    public String getUrl() {
        return mUrl;
    }

    public boolean isElectricity() {
        return mFuelType == FUEL_ELECTRICITY ? true : false;
    }

    public boolean isGas() {
        return mFuelType == FUEL_GAS ? true : false;
    }

    public boolean isDualFuel() {
        return mFuelType == FUEL_DUALFUEL ? true : false;
    }
}
