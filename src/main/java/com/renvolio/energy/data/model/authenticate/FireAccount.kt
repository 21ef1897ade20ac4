/*
 * Serializable Gson model grouping a FireAccountId with its energy accounts and a migration state.
 * The raw state is private and reached only through getMigrationState, so callers never see null
 * there.
 */
package com.renvolio.energy.data.model.authenticate;

import com.renvolio.energy.data.model.userdetails.MigrationState;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class FireAccount : Serializable {

    @SerializedName("FireAccountId")
    val fireAccountId: String? = null

    @SerializedName("EnergyAccounts")
    val energyAccounts: List<EnergyAccount>? = null

    @SerializedName("MigrationState")
    private val migrationState: MigrationState? = null

    // Accounts without a migration state are treated as not in migration
    fun getMigrationState(): MigrationState = migrationState ?: MigrationState.NOT_IN_MIGRATION
}
