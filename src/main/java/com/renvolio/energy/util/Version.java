/*
 * A major, minor and patch version triple that Gson reads from the JSON fields Major, Minor and
 * Patch. It orders versions field by field.
 */
package com.renvolio.energy.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Version implements Serializable, Comparable<Version>{
    @SerializedName("Major")
    private int major;
    @SerializedName("Minor")
    private int minor;
    @SerializedName("Patch")
    private int patch;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Comparing with < and > instead of subtracting keeps the result correct even for values far
     * apart, where a subtraction could overflow.
     */
    private int compareValues(int value1, int value2) {
        if (value1 < value2) {
            return -1;
        } else if (value1 > value2) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public int compareTo(Version o) {
        // Later fields are compared only on a tie, so 2.10.0 is greater than 2.9.5: the majors
        // tie, and minor 10 against 9 gives 1.
        int result = compareValues(this.major, o.major);
        if (result == 0) {
            result = compareValues(this.minor, o.minor);
            if (result == 0) {
                result = compareValues(this.patch, o.patch);
            }
        }
        return result;
    }

    public int getMajor() {
        return major;
    }

    @Override
    public String toString() {
        // A version with fields 1, 2 and 3 renders as {Major=1'Minor=2'Patch=3'}.
        StringBuffer sb = new StringBuffer("{");
        sb.append("Major=" + major).append('\'');
        sb.append("Minor=" + minor).append('\'');
        sb.append("Patch=" + patch).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
