/*
 * Enum that Gson maps from short JSON codes, so LI becomes LIVE and CA becomes CANCELLED; a code
 * matching no constant deserializes to null.
 */
package com.renvolio.energy.data.model.authenticate;

import com.google.gson.annotations.SerializedName;

public enum class ProductStatus {
    @SerializedName("LI")
    LIVE,

    @SerializedName("Ended")
    ENDED,

    @SerializedName("Reg")
    REGISTRATION,

    @SerializedName("CA")
    CANCELLED
}
