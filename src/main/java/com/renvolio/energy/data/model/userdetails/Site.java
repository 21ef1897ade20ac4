/*
 * Holds one site as Gson reads it from JSON: an id, an address and its list of metered products,
 * exposed through getters only, with no setters.
 */
package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Management object that maintains network model objects for site.
 */
public final class Site {

    @SerializedName("Id")
    private String id;
    @SerializedName("Address")
    private Address address;
    @SerializedName("MeteredProducts")
    private java.util.List<MeteredProduct> meteredProducts;

    public Address getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public List<MeteredProduct> getMeteredProducts() {
        return meteredProducts;
    }
}
