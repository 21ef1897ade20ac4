package com.renvolio.energy.data.model.bill;

import com.google.gson.annotations.SerializedName;

/**
 * One named amount of a bill summary, such as the balance or a line of its breakdown.
 */
public class NameValue {

    @SerializedName("Name")
    private String mName;

    @SerializedName("Value")
    private String mValue;

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
