package com.renvolio.energy.data.model.energystats;

import com.google.gson.u.c_2;

/**
 * Either part may be null independently of the other.
 */
public class EnergyStatsResponse {

    @c_2("energyData")
    private EnergyData mEnergyData;

    @c_2("questionnaire")
    private Questionnaire mQuestionnaire;

    public EnergyData getEnergyData() {
        return mEnergyData;
    }

    public Questionnaire getQuestionnaire() {
        return mQuestionnaire;
    }

}
