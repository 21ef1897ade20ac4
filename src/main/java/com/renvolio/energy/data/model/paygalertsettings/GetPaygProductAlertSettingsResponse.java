package com.renvolio.energy.data.model.paygalertsettings;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.u.c_2;

public class GetPaygProductAlertSettingsResponse extends BaseResponse {


    @c_2("ElectricityAlertSettings")
    private AlertSettings mElectricityAlertSettings;

    @c_2("GasAlertSettings")
    private AlertSettings mGasAlertSettings;

    /**
     * Both Booleans are boxed and can be null when not set. Unboxing them then throws
     * NullPointerException.
     */
    @c_2("HasContactDetails")
    private Boolean mHasContactDetails;

    @c_2("HasServicingConsent")
    private Boolean mHasServicingConsent;

    @c_2("PreferredContactMethodName")
    private String mPreferredContactMethodName;

    @c_2("PreferredContactMethodValue")
    private String mPreferredContactMethodValue;

    /**
     * Either settings object may be null when not set.
     */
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
