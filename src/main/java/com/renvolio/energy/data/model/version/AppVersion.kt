package com.renvolio.energy.data.model.version

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * This is the model for an app version
 *
 * @property major The android or ios majors version
 * @property minor The android or ios minors version
 * @property patch  The android or ios patch version
 */
data class AppVersion(@SerializedName("Major")
                        var major: Int,
                        @SerializedName("Minor")
                        var minor: Int,
                        @SerializedName("Patch")
                        var patch: Int) : Serializable, Comparable<AppVersion> {

    override fun toString(): String {
        return "AppVersion{major=$major, minor=$minor, patch=$patch}"
    }

    /**
     * Orders by major, then minor, then patch; e.g. 2.0.0 sorts after 1.9.9 because majors differ
     * first.
     */
    override fun compareTo(otherAppVersion: AppVersion): Int {
        var comparison = compare(major, otherAppVersion.major)
        if (comparison == 0) {
            comparison = compare(minor, otherAppVersion.minor)
            if (comparison == 0) {
                comparison = compare(patch, otherAppVersion.patch)
            }
        }
        return comparison
    }

    /**
     * Returns only -1, 0 or 1, and avoids the overflow that subtracting large values could give.
     */
    private fun compare(lhsMajor: Int, rhsMajor: Int): Int {
        return if (lhsMajor < rhsMajor) -1 else if (lhsMajor > rhsMajor) 1 else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersion) return false

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (patch != other.patch) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal versions hash alike; e.g. 1.2.3 gives
     * (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }
}
