package com.renvolio.energy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Balances arrive as text and are shown in pounds, with the sign left to the CR/DR label.
 */
public class MoneyFormattingTest {

    @Test
    public void balancesAreParsedAndShownInPounds() {
        assertEquals(-1234.5, AppUtils.parseDoubleOrZero("-1234.5"), 0.0);
        assertEquals(0.0, AppUtils.parseDoubleOrZero("n/a"), 0.0);
        assertEquals(0.0, AppUtils.parseDoubleOrZero(null), 0.0);
        assertNull(AppUtils.parseDoubleOrNull(""));
        assertEquals(0, AppUtils.parseIntOrZero("12p"));

        assertEquals("£1,234.50", AppUtils.formatPounds(-1234.5));
        assertEquals("£8.00", AppUtils.formatPounds(8));
        assertEquals("£0.00", AppUtils.formatPounds(0));
    }
}
