/*
 * Request body for reading PAYG alert settings; credentials go to the base constructor, and the
 * account reference and base ids are set through chained setters returning this.
 */
package com.renvolio.energy.data.model.paygalertsettings;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class GetPaygProductAlertSettingsRequest extends BaseAuthenticatedRequest {

    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * This field lacks the m prefix, so its setter assigns through this; the JSON key is still
     * electricityBaseId, and an unset id is sent as 0.
     */
    @SerializedName("electricityBaseId")
    private int electricityBaseId;

    @SerializedName("gasBaseId")
    private int mGasBaseId;

    public GetPaygProductAlertSettingsRequest(String mUserName, String mAuthenticationKey) {
        super(mUserName, mAuthenticationKey);
    }

    public GetPaygProductAlertSettingsRequest setAccountReference(String accountReference) {
        mAccountReference = accountReference;
        return this;
    }

    public GetPaygProductAlertSettingsRequest setElectricityBaseId(int electricityBaseId) {
        this.electricityBaseId = electricityBaseId;
        return this;
    }

    public GetPaygProductAlertSettingsRequest setGasBaseId(int gasBaseId) {
        mGasBaseId = gasBaseId;
        return this;
    }
}
