package com.renvolio.energy.data.model.energytracker;

import android.text.TextUtils;

import com.google.gson.u.c_2;

/**
 * Every figure is kept as a string exactly as received; no number parsing happens here.
 */
public class Summary {

    @c_2("KwhSaved")
    private String mKwhSaved;

    @c_2("GasSaving")
    private String mGasSaving;

    @c_2("OverallSaving")
    private String mOverallSaving;

    @c_2("ElectricitySaving")
    private String mElectricitySaving;

    @c_2("LightBulbEquivalentValue")
    private String mLightBulbEquivalentValue;

    @c_2("LightBulbEquivalentUnits")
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
     * True only when the electricity, gas and overall savings are all null or empty. The kWh and
     * light-bulb fields are not checked, so they may still hold values.
     */
    public boolean isSavingSummaryDataEmpty() {
        return (TextUtils.isEmpty(getElectricitySaving())
                && TextUtils.isEmpty(getGasSaving()) && TextUtils.isEmpty(getOverallSaving()));
    }
}
