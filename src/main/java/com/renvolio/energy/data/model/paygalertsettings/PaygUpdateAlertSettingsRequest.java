/*
 * Request body for updating PAYG alert settings: credentials go to the base constructor, then the
 * account reference, per-fuel base ids and per-fuel low-balance and top-up values are filled by
 * setters that each return this for chaining.
 */
package com.renvolio.energy.data.model.paygalertsettings;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class PaygUpdateAlertSettingsRequest extends BaseAuthenticatedRequest {


    @SerializedName("accountReference")
    private String mAccountReference;

    /**
     * Base ids are primitive ints, so a fuel whose id is never set is sent as 0 under Gson
     * defaults.
     */
    @SerializedName("electricityBaseId")
    private int mElectricityBaseId;

    /**
     * Alert and reminder values are strings, matching the string values AlertSettings returns;
     * nothing here checks their format.
     */
    @SerializedName("electricityLowBalanceAlert")
    private String mElectricityLowBalanceAlert;

    @SerializedName("electricityTopUpReminder")
    private String mElectricityTopUpReminder;

    @SerializedName("gasBaseId")
    private int mGasBaseId;

    @SerializedName("gasLowBalanceAlert")
    private String mGasLowBalanceAlert;

    /**
     * Field without the m prefix, so setGasTopUpReminder assigns via this; any string setter left
     * uncalled stays null and default Gson omits that key.
     */
    @SerializedName("gasTopUpReminder")
    private String gasTopUpReminder;

    public PaygUpdateAlertSettingsRequest(String mUserName, String mAuthenticationKey) {
        super(mUserName, mAuthenticationKey);
    }

    public PaygUpdateAlertSettingsRequest setAccountReference(String accountReference) {
        mAccountReference = accountReference;
        return this;
    }

    public PaygUpdateAlertSettingsRequest setElectricityBaseId(int electricityBaseId) {
        mElectricityBaseId = electricityBaseId;
        return this;
    }

    public PaygUpdateAlertSettingsRequest setElectricityLowBalanceAlert(String electricityLowBalanceAlert) {
        mElectricityLowBalanceAlert = electricityLowBalanceAlert;
        return this;
    }

    public PaygUpdateAlertSettingsRequest setElectricityTopUpReminder(String electricityTopUpReminder) {
        mElectricityTopUpReminder = electricityTopUpReminder;
        return this;
    }

    public PaygUpdateAlertSettingsRequest setGasBaseId(int gasBaseId) {
        mGasBaseId = gasBaseId;
        return this;
    }

    public PaygUpdateAlertSettingsRequest setGasLowBalanceAlert(String gasLowBalanceAlert) {
        mGasLowBalanceAlert = gasLowBalanceAlert;
        return this;
    }

    public PaygUpdateAlertSettingsRequest setGasTopUpReminder(String gasTopUpReminder) {
        this.gasTopUpReminder = gasTopUpReminder;
        return this;

    }
}
