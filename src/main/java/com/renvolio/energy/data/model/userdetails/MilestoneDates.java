/*
 * Holds the registration milestone dates of a pre-live supply as raw strings parsed by Gson from
 * PascalCase keys: registration start, end of cooling off, supply start, and the Omr window start
 * and end. None is parsed or checked here, and each has a setter so callers can replace it after
 * parsing.
 */
package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

/**
 * This class is a model which holds milestone dates details.
 */
public final class MilestoneDates {

    /**
     * A key missing from the JSON leaves its getter returning null.
     */
    @SerializedName("EndOfCoolingOff")
    private String endOfCoolingOff;

    @SerializedName("OmrWindowEndDate")
    private String omrWindowEndDate;

    @SerializedName("OmrWindowStartDate")
    private String omrWindowStartDate;

    @SerializedName("RegistrationStartDate")
    private String registrationStartDate;

    @SerializedName("SupplyStartDate")
    private String supplyStartDate;

    public final String getEndOfCoolingOff() {
        return endOfCoolingOff;
    }

    public final String getOmrWindowEndDate() {
        return omrWindowEndDate;
    }

    public final String getOmrWindowStartDate() {
        return omrWindowStartDate;
    }

    public final String getRegistrationStartDate() {
        return registrationStartDate;
    }

    public final String getSupplyStartDate() {
        return supplyStartDate;
    }

    public final void setEndOfCoolingOff(String str) {
        this.endOfCoolingOff = str;
    }

    public final void setOmrWindowEndDate(String str) {
        this.omrWindowEndDate = str;
    }

    public final void setOmrWindowStartDate(String str) {
        this.omrWindowStartDate = str;
    }

    public final void setRegistrationStartDate(String str) {
        this.registrationStartDate = str;
    }

    public final void setSupplyStartDate(String str) {
        this.supplyStartDate = str;
    }
}
