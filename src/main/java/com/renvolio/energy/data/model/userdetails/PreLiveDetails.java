/*
 * Groups pre-live registration state for a billing account or a metered product, pairing the
 * milestone dates with the registration status. Gson parses it, and the setters let callers
 * replace either part afterwards.
 */
package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

/**
 * This class is a model which holds prelive details.
 */
public final class PreLiveDetails {

    @SerializedName("MilestoneDates")
    private MilestoneDates milestoneDates;

    /**
     * Null when the key is absent from the JSON.
     */
    @SerializedName("RegistrationStatus")
    private RegistrationStatus registrationStatus;

    public final MilestoneDates getMilestoneDates() {
        return milestoneDates;
    }

    public final RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }

    public final void setMilestoneDates(MilestoneDates milestoneDates2) {
        this.milestoneDates = milestoneDates2;
    }

    public final void setRegistrationStatus(RegistrationStatus registrationStatus2) {
        this.registrationStatus = registrationStatus2;
    }
}
