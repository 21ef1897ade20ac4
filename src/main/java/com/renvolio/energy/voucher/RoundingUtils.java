package com.renvolio.energy.voucher;

/**
 * Rounding helpers.
 */
public class RoundingUtils {

    /**
     * @param value        the decimal value to round.
     * @param decimalPlace the number of decimal places to round to.
     * @return a decimal rounded up to a particular decimal place.
     */
    public static double roundUpTo(double value, int decimalPlace) {
        // Rounds toward positive infinity at the given place. Example: roundUpTo(2.341, 2) gives
        // 234.1, ceil gives 235, and dividing by 100 gives 2.35.
        return Math.ceil(value * Math.pow(10, decimalPlace)) / Math.pow(10, decimalPlace);
    }
}
