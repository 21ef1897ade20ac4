/*
 * Gson fills the two fields from the FirstName and LastName keys. A key missing from the JSON
 * leaves its getter returning null.
 */
package com.renvolio.energy.data.model.accountdetails;

import com.google.gson.annotations.SerializedName;

/**
 * The account holder's name from the account details.
 */
public class CustomerName {

    @SerializedName("FirstName")
    private String mFirstName;

    @SerializedName("LastName")
    private String mSurname;

    public String getFirstName() {
        return mFirstName;
    }

    public String getSurname() {
        return mSurname;
    }
}
