/*
 * Parses the validation reply for meter readings into an overall success flag plus one
 * ProductValidation per product, and toString appends both to the base response text.
 */
package com.renvolio.energy.data.model.meter;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ValidateMeterReadingsResponse extends BaseResponse {
    /**
     * Primitive boolean, so a missing ReadingSuccess key reads as false.
     */
    @SerializedName("ReadingSuccess")
    private boolean mReadingSuccess;

    @SerializedName("ProductValidations")
    private List<ProductValidation> mProductValidations;

    public List<ProductValidation> getProductValidations() {
        return mProductValidations;
    }

    public boolean isReadingSuccess() {
        return mReadingSuccess;
    }

    @Override
    public String toString() {
        return new StringBuilder(super.toString()).append("(ReadingSuccess: ").append(mReadingSuccess)
                .append(", ProductValidations: ").append(mProductValidations).append(")").toString();
    }
}
