/*
 * Groups the energy-stats figures filled in by Gson: per-month consumption entries, a
 * similar-house consumption value and a consumption percentage.
 */
package com.renvolio.energy.data.model.energystats;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnergyData {

    @SerializedName("similarHouseConsumption")
    private Integer mSimilarHouseConsumption;

    /**
     * Declared final and initialised to null, but Gson writes it by reflection when
     * energyConsumption is present, so the getter returns null only when that key is absent.
     */
    @SerializedName("energyConsumption")
    private final List<EnergyConsumption> mEnergyConsumption = null;

    @SerializedName("energyConsumptionPercentage")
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
