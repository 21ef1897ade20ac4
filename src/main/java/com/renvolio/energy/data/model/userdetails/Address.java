/*
 * Holds a postal address that Gson parses from PascalCase JSON keys. It serves as a billing
 * account's billing address and as a metered product's address. It is read-only: with no setters,
 * fields change only through deserialization. Any key missing from the JSON leaves its getter
 * returning null.
 */
package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

/**
 * This class is a model which holds address details.
 */
public final class Address {

    @SerializedName("AddressLine1")
    private String addressLine1;

    @SerializedName("AddressLine2")
    private String addressLine2;

    @SerializedName("AddressLine3")
    private String addressLine3;

    @SerializedName("AddressLine4")
    private String addressLine4;

    @SerializedName("BuildingName")
    private String buildingName;

    /**
     * Kept as text rather than a number, so the value passes through exactly as the server sends
     * it.
     */
    @SerializedName("BuildingNumber")
    private String buildingNumber;

    @SerializedName("Postcode")
    private String postcode;

    @SerializedName("PremiseId")
    private String premiseId;

    public final String getAddressLine1() {
        return addressLine1;
    }

    public final String getAddressLine2() {
        return addressLine2;
    }

    public final String getAddressLine3() {
        return addressLine3;
    }

    public final String getAddressLine4() {
        return addressLine4;
    }

    public final String getBuildingName() {
        return buildingName;
    }

    public final String getBuildingNumber() {
        return buildingNumber;
    }

    public final String getPostcode() {
        return postcode;
    }

    public final String getPremiseId() {
        return premiseId;
    }

}
