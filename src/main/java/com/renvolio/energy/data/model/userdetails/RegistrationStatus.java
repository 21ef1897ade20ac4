/*
 * Lists the registration stages and outcomes Gson can read, mapping each JSON value, such as
 * StepOne, to its matching constant.
 */
package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

public enum RegistrationStatus {
    @SerializedName("StepOne")
    STEP_ONE,

    @SerializedName("StepTwo")
    STEP_TWO,

    @SerializedName("StepThree")
    STEP_THREE,

    @SerializedName("Objection")
    OBJECTION,

    @SerializedName("Rejection")
    REJECTION,

    @SerializedName("Withdrawal")
    WITHDRAWAL
}
