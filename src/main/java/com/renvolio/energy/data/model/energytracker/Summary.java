/*
 * Holds the energy-tracker savings figures as strings exactly as received, along with a light-bulb
 * equivalent value and units. It also reports whether all three saving figures are blank.
 */
package com.renvolio.energy.data.model.energytracker;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Summary {

    @SerializedName("KwhSaved")
    private String mKwhSaved;

    @SerializedName("GasSaving")
    private String mGasSaving;

    @SerializedName("OverallSaving")
    private String mOverallSaving;

    @SerializedName("ElectricitySaving")
    private String mElectricitySaving;

    @SerializedName("LightBulbEquivalentValue")
    private String mLightBulbEquivalentValue;

    @SerializedName("LightBulbEquivalentUnits")
    private String mLightBulbEquivalentUnits;

    public String getElectricitySaving() {
        return mElectricitySaving;
    }

    public String getGasSaving() {
        return mGasSaving;
    }

    public String getLightBulbEquivalentUnits() {
        return mLightBulbEquivalentUnits;
    }

    public String getLightBulbEquivalentValue() {
        return mLightBulbEquivalentValue;
    }

    public String getOverallSaving() {
        return mOverallSaving;
    }

    /**
     * True only when the electricity, gas and overall savings are each null or empty. The kWh and
     * light-bulb fields are not checked, so a summary with only those set still counts as empty.
     */
    public boolean isSavingSummaryDataEmpty() {
        return (TextUtils.isEmpty(getElectricitySaving())
                && TextUtils.isEmpty(getGasSaving()) && TextUtils.isEmpty(getOverallSaving()));
    }
}
