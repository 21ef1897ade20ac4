/*
 * Gson-mapped alert settings response: one AlertSettings per fuel plus contact details and
 * consent, all read-only through getters. PaygUpdateAlertSettingsResponse declares the same fields
 * and keys.
 */
package com.renvolio.energy.data.model.paygalertsettings;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class GetPaygProductAlertSettingsResponse extends BaseResponse {


    /**
     * Either fuel's settings may be null when its key is missing.
     */
    @SerializedName("ElectricityAlertSettings")
    private AlertSettings mElectricityAlertSettings;

    @SerializedName("GasAlertSettings")
    private AlertSettings mGasAlertSettings;

    /**
     * Boxed Booleans: null means the key was absent, and auto-unboxing null into boolean throws.
     */
    @SerializedName("HasContactDetails")
    private Boolean mHasContactDetails;

    @SerializedName("HasServicingConsent")
    private Boolean mHasServicingConsent;

    /**
     * Name and value of the preferred contact method, both kept as raw strings.
     */
    @SerializedName("PreferredContactMethodName")
    private String mPreferredContactMethodName;

    @SerializedName("PreferredContactMethodValue")
    private String mPreferredContactMethodValue;

    public AlertSettings getElectricityAlertSettings() {
        return mElectricityAlertSettings;
    }

    public AlertSettings getGasAlertSettings() {
        return mGasAlertSettings;
    }

    public Boolean getHasContactDetails() {
        return mHasContactDetails;
    }

    public Boolean getHasServicingConsent() {
        return mHasServicingConsent;
    }

    public String getPreferredContactMethodName() {
        return mPreferredContactMethodName;
    }

    public String getPreferredContactMethodValue() {
        return mPreferredContactMethodValue;
    }
}
