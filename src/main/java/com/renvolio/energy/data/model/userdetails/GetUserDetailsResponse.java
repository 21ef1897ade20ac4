/*
 * Holds the user details reply parsed by Gson: the customer id, email and username, the list of
 * billing accounts (each with its sites), and account-level flags. It has no setters, so values
 * come only from deserialization.
 */
package com.renvolio.energy.data.model.userdetails;

import com.renvolio.energy.data.model.common.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class is a model extends to base response and holds user details.
 */
public final class GetUserDetailsResponse extends BaseResponse {

    /**
     * Null, not empty, when the key is missing from the JSON, so iterate only after a null check.
     */
    @SerializedName("BillingAccounts")
    private List<BillingAccount> billingAccounts;

    @SerializedName("CustomerId")
    private String customerId;

    @SerializedName("Email")
    private String email;

    @SerializedName("HasMultipleBillingAccounts")
    private boolean isHasMultipleBillingAccounts;

    /**
     * The two boxed Boolean flags can be null when absent, while the primitive ones default to
     * false. Their is-prefixed getters return the boxed value as is, so unboxing a missing one
     * throws.
     */
    @SerializedName("IsCustomerMigratedToWorldPay")
    private Boolean isCustomerMigratedToWorldPay;

    @SerializedName("HasUnregisteredAccounts")
    private boolean isHasUnregisteredAccounts;

    @SerializedName("MoreAccountsToMigrate")
    private Boolean isMoreAccountsToMigrate;

    @SerializedName("Username")
    private String username;

    public final List<BillingAccount> getBillingAccounts() {
        return billingAccounts;
    }

    public final String getCustomerId() {
        return customerId;
    }

    public final String getEmail() {
        return email;
    }

    public final String getUsername() {
        return username;
    }

    public final boolean isHasMultipleBillingAccounts() {
        return isHasMultipleBillingAccounts;
    }

    public final Boolean isCustomerMigratedToWorldPay() {
        return isCustomerMigratedToWorldPay;
    }

    public final boolean isHasUnregisteredAccounts() {
        return isHasUnregisteredAccounts;
    }

    public final Boolean isMoreAccountsToMigrate() {
        return isMoreAccountsToMigrate;
    }
}
