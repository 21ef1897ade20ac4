package app.res.values.attrs.widget;

import com.grppl.android.shell.CMBeon2.R;

/**
 * Styleable attribute array of CustomTransferBalance, handed on from the app's R.
 */
public final class Styleable {
    public static final int[] CustomTransferBalance = R.styleable.CustomTransferBalance;

    private Styleable() {
    }
}
