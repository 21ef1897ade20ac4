/*
 * Top-level energy-stats reply parsed by Gson, split into the energyData block and the
 * questionnaire block, each returned as-is by its getter.
 */
package com.renvolio.energy.data.model.energystats;

import com.google.gson.annotations.SerializedName;

public class EnergyStatsResponse {

    @SerializedName("energyData")
    private EnergyData mEnergyData;

    @SerializedName("questionnaire")
    private Questionnaire mQuestionnaire;

    public EnergyData getEnergyData() {
        return mEnergyData;
    }

    public Questionnaire getQuestionnaire() {
        return mQuestionnaire;
    }

}
