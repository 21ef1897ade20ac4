package app.bills.ids;

import com.grppl.android.shell.CMBeon2.R;

/**
 * Styleable attribute array of CustomEnergyBalance, handed on from the app's R.
 */
public final class Styleable {
    public static final int[] CustomEnergyBalance = R.styleable.CustomEnergyBalance;

    private Styleable() {
    }
}
