/*
 * Reads the installed app's version name and checks it against the minimum Android version in a
 * version response. isAppVersionSupported parses the name as three numbers and returns true only
 * if that version compares equal to or above androidVersion. Any missing input or unparsable name
 * gives false.
 */
package com.renvolio.energy.authentication

import android.content.Context

import com.renvolio.energy.data.model.version.AppVersion
import com.renvolio.energy.data.model.version.GetAppVersionsResponse

object AppVersionChecker {

    /**
     * Returns null if the package info cannot be read.
     */
    fun getVersionName(context: Context): String? {
        return try {
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (ignored: Exception) {
            null
        }
    }

    fun isAppVersionSupported(versionName: String?, getAppVersionsResponse: GetAppVersionsResponse?): Boolean {
        if (
            versionName != null &&
            getAppVersionsResponse != null &&
            getAppVersionsResponse.currentVersions != null &&
            getAppVersionsResponse.currentVersions.androidVersion != null
        ) {
            val currentVersionSplits: List<String> =
                versionName.split("\\.".toRegex())
            val currentVersion: AppVersion = try {
                AppVersion(
                    Integer.valueOf(currentVersionSplits[0]),
                    Integer.valueOf(currentVersionSplits[1]),
                    Integer.valueOf(currentVersionSplits[2]),
                )
            } catch (ignored: Exception) {
                return false
            }
            // A version equal to androidVersion counts as supported.
            return currentVersion.compareTo(getAppVersionsResponse.currentVersions.androidVersion) >= 0
        }
        return false
    }
}
