package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

/**
 * This enum class is a model which holds migration states.
 */
public enum MigrationState {

    /**
     * Wire values 0 to 3 map to these constants. Any other value parses to null.
     */
    @SerializedName("0")
    NOT_IN_MIGRATION,
    @SerializedName("1")
    STARTED,
    @SerializedName("2")
    ACCOUNT_CREATED,
    @SerializedName("3")
    COMPLETE;

}
