/*
 * Describes one billing account in the user details response, parsed by Gson from PascalCase keys.
 * It holds the reference, billing address, balance, status flags, migration state, meter reading
 * permission and the sites under the account. Most fields are read-only, but the pre-live
 * registration details and the boxed status flags have setters, so callers can update them after
 * parsing. The migration state getter is the only one that substitutes a default for a missing
 * value.
 */
package com.renvolio.energy.data.model.userdetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class is a model which holds billing details.
 */
public final class BillingAccount {

    @SerializedName("AccountReference")
    private String accountReference;

    @SerializedName("BillingAddress")
    private Address billingAddress;

    /**
     * The balance arrives as text, and no numeric parsing is done here.
     */
    @SerializedName("CurrentBalance")
    private String currentBalance;

    @SerializedName("DualFuelRegistration")
    private PreLiveDetails dualFuelRegistration;

    /**
     * The boxed Boolean flags (Ended, HasCancelled, InRegistration, PreFirstBill) are null when
     * their key is absent. The primitive flags below fall back to false instead. Unboxing a null
     * one into a boolean throws NullPointerException.
     */
    @SerializedName("Ended")
    private Boolean ended;

    @SerializedName("HasCancelled")
    private Boolean hasCancelled;

    @SerializedName("InRegistration")
    private Boolean inRgistration;

    @SerializedName("IsHalfHourly")
    private boolean isHalfHourly;

    @SerializedName("HasMultiplePremises")
    private boolean isHasMultiplePremises;

    @SerializedName("ResSmartPayg")
    private boolean isResSmartPayg;

    @SerializedName("IsSmallMediumEnterprise")
    private boolean isSmallMediumEnterprise;

    @SerializedName("MigrationState")
    private MigrationState migrationState;

    /**
     * Kept as a raw string; this class offers no helper that compares it with Y or N.
     */
    @SerializedName("NormalMeterReadingAllowed")
    private String normalMeterReadingAllowed;

    @SerializedName("NormalMeterReadingNotAllowedReason")
    private String normalMeterReadingNotAllowedReason;

    @SerializedName("PreFirstBill")
    private Boolean preFirstBill;

    @SerializedName("Sites")
    private List<Site> sites;

    public final String getAccountReference() {
        return accountReference;
    }

    public final Address getBillingAddress() {
        return billingAddress;
    }

    public final String getCurrentBalance() {
        return currentBalance;
    }

    public final PreLiveDetails getDualFuelRegistration() {
        return dualFuelRegistration;
    }

    public final Boolean getEnded() {
        return ended;
    }

    public final Boolean getHasCancelled() {
        return hasCancelled;
    }

    public final Boolean getInRgistration() {
        return inRgistration;
    }

    public final boolean isHalfHourly() {
        return isHalfHourly;
    }

    public final boolean isSmallMediumEnterprise() {
        return isSmallMediumEnterprise;
    }

    public final boolean isHasMultiplePremises() {
        return isHasMultiplePremises;
    }

    /**
     * Returns NOT_IN_MIGRATION when the key was absent or held a value Gson could not map to a
     * constant, so callers never get null. For example "2" maps to ACCOUNT_CREATED, and a missing
     * key gives NOT_IN_MIGRATION.
     */
    public final MigrationState getMigrationState() {
        return migrationState == null ? MigrationState.NOT_IN_MIGRATION : migrationState;
    }

    public final String getNormalMeterReadingAllowed() {
        return normalMeterReadingAllowed;
    }

    public final String getNormalMeterReadingNotAllowedReason() {
        return normalMeterReadingNotAllowedReason;
    }

    public final Boolean getPreFirstBill() {
        return preFirstBill;
    }

    public final List<Site> getSites() {
        return sites;
    }

    public final boolean isResSmartPayg() {
        return isResSmartPayg;
    }

    public final void setDualFuelRegistration(PreLiveDetails dualFuelRegistration) {
        this.dualFuelRegistration = dualFuelRegistration;
    }

    public final void setEnded(Boolean ended) {
        this.ended = ended;
    }

    public final void setHasCancelled(Boolean hasCancelled) {
        this.hasCancelled = hasCancelled;
    }

    public final void setInRgistration(Boolean inRgistration) {
        this.inRgistration = inRgistration;
    }

    public final void setPreFirstBill(Boolean preFirstBill) {
        this.preFirstBill = preFirstBill;
    }
}
