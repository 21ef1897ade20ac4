/*
 * Gson-mapped result of an alert settings update, with the same keys and getters as
 * GetPaygProductAlertSettingsResponse, though the two share no common type beyond BaseResponse.
 */
package com.renvolio.energy.data.model.paygalertsettings;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class PaygUpdateAlertSettingsResponse extends BaseResponse {

    /**
     * Per-fuel settings, null when the response omits that fuel's key.
     */
    @SerializedName("ElectricityAlertSettings")
    private AlertSettings mElectricityAlertSettings;

    @SerializedName("GasAlertSettings")
    private AlertSettings mGasAlertSettings;

    /**
     * Boxed Booleans that stay null when absent; check for null before unboxing.
     */
    @SerializedName("HasContactDetails")
    private Boolean mHasContactDetails;

    @SerializedName("HasServicingConsent")
    private Boolean mHasServicingConsent;

    /**
     * Contact method name and value kept as unparsed strings.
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
