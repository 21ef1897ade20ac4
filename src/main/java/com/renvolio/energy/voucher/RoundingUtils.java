package com.renvolio.energy.voucher;

import java.math.BigDecimal;
import java.math.RoundingMode;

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
        // Rounds toward positive infinity at the given place, once floating-point noise below the
        // ninth place is dropped. Example: roundUpTo(2.341, 2) gives 2.35, and
        // roundUpTo(4.680000000000001, 2) gives 4.68.
        return BigDecimal.valueOf(value).setScale(9, RoundingMode.HALF_UP)
                .setScale(decimalPlace, RoundingMode.CEILING).doubleValue();
    }
}
