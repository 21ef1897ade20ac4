/*
 * Checks the two ways an alert amount is chosen. AccountInfoHelper.isValidCode accepts typed whole
 * pounds from 3 to 100 inclusive, and AmountOptions converts between list labels and the keys the
 * backend stores.
 */
package com.renvolio.energy.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.misc.AccountInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The balance-alert amounts of ALERT-1 (typed, £3 to £100) and ALERT-2 (picked from a list). */
@RunWith(RobolectricTestRunner.class)
public class AlertsRulesTest {

    @Test
    public void typedAlertAmountsRunFromThreeToAHundredPounds() {
        AccountInfoHelper rules = new AccountInfoHelper(RuntimeEnvironment.getApplication());
        // Probes both ends of the range and one step past each: 2 and 101 fail, 3 and 100 pass,
        // and 0 is rejected too.
        assertFalse(rules.isValidCode(0));
        assertFalse(rules.isValidCode(2));
        assertTrue(rules.isValidCode(3));
        assertTrue(rules.isValidCode(100));
        assertFalse(rules.isValidCode(101));
    }

    @Test
    public void pickedAlertAmountsMapToTheStandInsValues() {
        Context context = RuntimeEnvironment.getApplication();
        AmountOptions options = new AmountOptions(context);
        String none = context.getString(R.string.money_none);
        // The list holds none plus the 98 amounts from £3 to £100, making 99 entries. Index 2 is
        // £4, which is the label for key 4.
        assertEquals(99, options.getValues().length); // none, then £3 .. £100
        assertEquals(none, options.getValues()[0]);
        assertEquals(none, options.getLabel("0"));
        assertEquals(options.getValues()[2], options.getLabel("4"));
        assertEquals("4", options.getKeyFor(options.getLabel("4")));
        assertEquals("100", options.getKeyFor(options.getLabel("100")));
        // The none label maps back to key 0, so clearing an alert survives the round trip.
        assertEquals("0", options.getKeyFor(none));
    }
}
