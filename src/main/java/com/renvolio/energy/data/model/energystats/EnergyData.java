package com.renvolio.energy.data.model.energystats;

import com.google.gson.u.c_2;

import java.util.List;

/**
 * Percentage and comparison figures are boxed and may be null.
 */
public class EnergyData {

    @c_2("similarHouseConsumption")
    private Integer mSimilarHouseConsumption;

    /**
     * Starts as null; if nothing assigns it, getEnergyConsumption() returns null rather than an
     * empty list.
     */
    @c_2("energyConsumption")
    private final List<EnergyConsumption> mEnergyConsumption = null;

    @c_2("energyConsumptionPercentage")
    private Integer mEnergyConsumptionPercentage;

    public List<EnergyConsumption> getEnergyConsumption() {
        return mEnergyConsumption;
    }

    public Integer getEnergyConsumptionPercentage() {
        return mEnergyConsumptionPercentage;
    }

    public Integer getSimilarHouseConsumption() {
        return mSimilarHouseConsumption;
    }

}
