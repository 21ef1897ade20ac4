/*
 * Wraps a MeterJson and an opening-reading flag into an authenticated request. The constructor
 * passes the credentials to the base class, and the chained setters fill in the body.
 */
package com.renvolio.energy.data.model.meter;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class MeterReadingsRequest extends BaseAuthenticatedRequest {

    @SerializedName("meterJson")
    private MeterJson mMeterJson;

    /**
     * Boxed Boolean, so it stays null until setOpeningReading is called, and Gson then leaves it
     * out of the output.
     */
    @SerializedName("isOpeningReading")
    private Boolean isOpeningReading;

    public MeterReadingsRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    public MeterJson getMeterJson() {
        return mMeterJson;
    }

    public Boolean getOpeningReading() {
        return isOpeningReading;
    }

    public MeterReadingsRequest setMeterJson(MeterJson mMeterJson) {
        this.mMeterJson = mMeterJson;
        return this;
    }

    public MeterReadingsRequest setOpeningReading(Boolean openingReading) {
        isOpeningReading = openingReading;
        return this;
    }

    /**
     * Masks the authentication token as *** and prints only the username and the nested MeterJson
     * text.
     */
    @Override
    public String toString() {
        return "CssMeterReadings(username: " + this.getUsername() + ", authToken: ***"
                + ", meterJson: " + mMeterJson + ")";
    }
}
