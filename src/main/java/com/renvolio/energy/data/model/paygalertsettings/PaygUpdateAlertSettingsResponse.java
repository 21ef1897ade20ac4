package com.renvolio.energy.data.model.paygalertsettings;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.u.c_2;

/**
 * This has the same fields and getters as the get-settings response, but the two are unrelated
 * types, so a change to one does not reach the other.
 */
public class PaygUpdateAlertSettingsResponse extends BaseResponse {

    @c_2("ElectricityAlertSettings")
    private AlertSettings mElectricityAlertSettings;

    @c_2("GasAlertSettings")
    private AlertSettings mGasAlertSettings;

    /**
     * These are boxed, so they are null when not set, and unboxing null throws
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
