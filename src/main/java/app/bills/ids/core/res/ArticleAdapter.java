package app.bills.ids.core.res;

import com.grppl.android.shell.CMBeon2.R;

/**
 * Styleable attribute arrays of DoubleProgressBar and CircleProgressBar, handed on from the app's R.
 */
public final class ArticleAdapter {
    public static final int[] DoubleProgressBar = R.styleable.DoubleProgressBar;
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;

    private ArticleAdapter() {
    }
}
