/*
 * Pairs a metered product id with the validation messages returned for it, with plain getters and
 * setters and a toString that shows both.
 */
package com.renvolio.energy.data.model.meter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductValidation {

    @SerializedName("MeteredProductId")
    private String mMeteredProductId;

    /**
     * May be null or empty; the setter stores the given list reference directly, and the getter
     * returns that same reference.
     */
    @SerializedName("ValidationMessages")
    private List<String> mValidationMessages;

    public String getMeteredProductId() {
        return mMeteredProductId;
    }

    public List<String> getValidationMessages() {
        return mValidationMessages;
    }

    public void setMeteredProductId(String meteredProductId) {
        mMeteredProductId = meteredProductId;
    }

    public void setValidationMessages(List<String> validationMessages) {
        mValidationMessages = validationMessages;
    }

    /**
     * Prints the list through its own toString, for example (MeteredProductId: 7,
     * ValidationMessages: [a, b]).
     */
    @Override
    public String toString() {
        return "(MeteredProductId: " + mMeteredProductId + ", ValidationMessages: " + mValidationMessages + ")";
    }
}
