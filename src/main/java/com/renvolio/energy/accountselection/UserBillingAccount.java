/*
 * Mutable row model for one selectable account: an account id, a display address, two nullable
 * fuel flags and a non-null migration state. The selector fragments create it with every field
 * defaulted through the masked constructor, then fill it through setters. equals, hashCode and
 * toString cover all five fields, so two rows holding equal values compare equal.
 */
package com.renvolio.energy.accountselection;

import com.renvolio.energy.data.model.userdetails.MigrationState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class models a billing account which is displayed to user for account selection.
 */
public final class UserBillingAccount {
    private String fireAccountId;
    private String address;
    /**
     * Nullable; the row view shows an icon only for Boolean.TRUE, so null acts like false there.
     */
    private Boolean hasElectricity;
    private Boolean hasGas;
    /**
     * Never null: both the main constructor and the setter reject null.
     */
    private MigrationState migrationState;

    public UserBillingAccount() {
        // Mask 31 (binary 11111) defaults all five parameters, giving null fields and
        // NOT_IN_MIGRATION.
        this(null, null, null, null, null, 31, null);
    }

    public UserBillingAccount(String fireAccountId, String address, Boolean hasElectricity, Boolean hasGas, MigrationState migrationState) {
        Intrinsics.checkNotNullParameter(migrationState, "migrationState");
        this.fireAccountId = fireAccountId;
        this.address = address;
        this.hasElectricity = hasElectricity;
        this.hasGas = hasGas;
        this.migrationState = migrationState;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getFireAccountId() {
        return this.fireAccountId;
    }

    public final Boolean getHasElectricity() {
        return this.hasElectricity;
    }

    public final Boolean getHasGas() {
        return this.hasGas;
    }

    public final MigrationState getMigrationState() {
        return this.migrationState;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final void setFireAccountId(String str) {
        this.fireAccountId = str;
    }

    public final void setHasElectricity(Boolean bool) {
        this.hasElectricity = bool;
    }

    public final void setHasGas(Boolean bool) {
        this.hasGas = bool;
    }

    public final void setMigrationState(MigrationState migrationState) {
        Intrinsics.checkNotNullParameter(migrationState, "<set-?>");
        this.migrationState = migrationState;
    }

    // Default-argument constructor: bit n of the mask selects the default for the n-th parameter.
    public UserBillingAccount(String fireAccountId, String address, Boolean hasElectricity, Boolean hasGas, MigrationState migrationState, int mask, DefaultConstructorMarker marker) {
        // Example: mask 16 keeps the first four arguments and replaces migrationState with
        // NOT_IN_MIGRATION; mask 3 nulls only the id and the address.
        this((mask & 1) != 0 ? null : fireAccountId, (mask & 2) != 0 ? null : address, (mask & 4) != 0 ? null : hasElectricity, (mask & 8) != 0 ? null : hasGas, (mask & 16) != 0 ? MigrationState.NOT_IN_MIGRATION : migrationState);
    }

    @Override
    public boolean equals(Object otherObj) {
        // The same instance is equal at once. Otherwise the other object must be a
        // UserBillingAccount with every field equal, where null matches only null.
        if (this != otherObj) {
            if (otherObj instanceof UserBillingAccount) {
                UserBillingAccount otherAccount = (UserBillingAccount) otherObj;
                if (Intrinsics.areEqual(this.fireAccountId, otherAccount.fireAccountId) && Intrinsics.areEqual(this.address, otherAccount.address) && Intrinsics.areEqual(this.hasElectricity, otherAccount.hasElectricity) && Intrinsics.areEqual(this.hasGas, otherAccount.hasGas) && Intrinsics.areEqual(this.migrationState, otherAccount.migrationState)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String fireAccountId2 = this.fireAccountId;
        // Folds the field hashes with multiplier 31, and a null field adds 0. Example: with only
        // migrationState set, the result is migrationState.hashCode(). Fields are mutable, so
        // changing one changes the hash of an object already used as a key.
        int result = (fireAccountId2 != null ? fireAccountId2.hashCode() : 0) * 31;
        String str = this.address;
        int result2 = (result + (str != null ? str.hashCode() : 0)) * 31;
        Boolean bool = this.hasElectricity;
        int result3 = (result2 + (bool != null ? bool.hashCode() : 0)) * 31;
        Boolean bool2 = this.hasGas;
        int result4 = (result3 + (bool2 != null ? bool2.hashCode() : 0)) * 31;
        MigrationState migrationState2 = this.migrationState;
        return result4 + (migrationState2 != null ? migrationState2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UserBillingAccount(fireAccountId=" + this.fireAccountId + ", address=" + this.address + ", hasElectricity=" + this.hasElectricity + ", hasGas=" + this.hasGas + ", migrationState=" + this.migrationState + ")";
    }
}
