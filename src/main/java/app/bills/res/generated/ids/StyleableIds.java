package app.bills.res.generated.ids;

import com.grppl.android.shell.CMBeon2.R;

/**
 * Styleable attribute array of EonNextBannerLayout, handed on from the app's R.
 */
public final class StyleableIds {
    public static final int[] EonNextBannerLayout = R.styleable.EonNextBannerLayout;

    private StyleableIds() {
    }
}
