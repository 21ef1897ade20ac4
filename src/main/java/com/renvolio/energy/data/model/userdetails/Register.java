package com.renvolio.energy.data.model.userdetails;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Management object that maintains network model objects for register.
 */
public final class Register implements Serializable {

    private static final String STATUS_ESTIMATED = "E";
    private static final String STATUS_CUSTOMER_READING = "R";
    public static final Companion Companion = new Companion(null);

    @SerializedName("Id")
    private final String id;
    @SerializedName("Digits")
    private final Integer digits;
    @SerializedName("Rate")
    private final String rate;
    @SerializedName("RateDescription")
    private final String rateDescription;
    /**
     * Not final, so setReadings can replace the list after construction.
     */
    @SerializedName("Readings")
    private List<Integer> readings;
    @SerializedName("Status")
    private final String status;

    /**
     * Copy constructor. The readings list is shared, not copied, so changing that list through
     * either object shows in both.
     */
    public Register(final Register register) {
        // A null source fails at once with a NullPointerException whose message is "register".
        Objects.requireNonNull(register, "register");

        this.digits = register.digits;
        this.id = register.id;
        this.rate = register.rate;
        this.rateDescription = register.rateDescription;
        this.readings = register.readings;
        this.status = register.status;
    }

    /**
     * Get digits
     * @return digits
     */
    public Integer getDigits() {
        return digits;
    }

    /**
     * Get id
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Get rate
     * @return rate
     */
    public String getRate() {
        return rate;
    }

    /**
     * Get rate description
     * @return rateDescription
     */
    public String getRateDescription() {
        return rateDescription;
    }

    /**
     * Get readings
     * @return readings
     */
    public List<Integer> getReadings() {
        return readings;
    }

    /**
     * Get readings string value
     * @return string
     */
    public String getReadingsString() {

        // Joins the readings with no separator, so [0, 1, 2, 3] gives "0123". Null readings give
        // an empty string.
        final StringBuilder builder = new StringBuilder();
        if (readings != null) {
            for (Integer reading : readings) {
                builder.append(reading.intValue());
            }
        }
        return builder.toString();
    }

    /**
     * Get status
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Check if register has estimated reads
     * @return true if estimated, otherwise false
     */
    public boolean isEstimated() {
        // True only for exactly "E", matched case-sensitively. A null or empty status gives false.
        return status != null && !TextUtils.isEmpty(status) && status.equals(STATUS_ESTIMATED);
    }

    /**
     * Set readings
     * @param readings readings
     */
    public void setReadings(List<Integer> readings) {
        this.readings = readings;
    }

    /**
     * Holds no state. The marker constructor only passes on to the private one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
