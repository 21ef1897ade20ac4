/*
 * Builds the authenticated request for an energy-tracker graph. The credentials go to the base
 * request, and the billing account id, width and height are then set through chained setters
 * before serialization.
 */
package com.renvolio.energy.data.model.energytracker;

import com.renvolio.energy.data.model.common.BaseAuthenticatedRequest;
import com.google.gson.annotations.SerializedName;

public class RetrieveEnergyTrackerGraphRequest extends BaseAuthenticatedRequest {

    /**
     * Primitive ints default to 0, so width and height are sent as 0 unless their setters are
     * called.
     */
    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("billingAccountId")
    private String mBillingAccountId;

    public RetrieveEnergyTrackerGraphRequest(String username, String authenticationToken) {
        super(username, authenticationToken);
    }

    /**
     * Each setter returns this, so the three can be chained in any order.
     */
    public RetrieveEnergyTrackerGraphRequest setBillingAccountId(String billingAccountId) {
        mBillingAccountId = billingAccountId;
        return this;
    }

    public RetrieveEnergyTrackerGraphRequest setHeight(int height) {
        mHeight = height;
        return this;
    }

    public RetrieveEnergyTrackerGraphRequest setWidth(int width) {
        mWidth = width;
        return this;
    }

}
