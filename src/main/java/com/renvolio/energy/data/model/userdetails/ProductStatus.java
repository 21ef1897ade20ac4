package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

/**
 * This enum class is a model which holds product status.
 */
public enum ProductStatus {
    @SerializedName("Registration")
    REGISTRATION,
    @SerializedName("Live")
    LIVE,
    @SerializedName("Ended")
    ENDED,
    @SerializedName("Cancelled")
    CANCELLED;

    /**
     * True only for LIVE and CANCELLED; REGISTRATION and ENDED give false. Check a null status
     * before calling this.
     */
    public final boolean isLiveOrCancelled() {
        return this == LIVE || this == CANCELLED;
    }
}
