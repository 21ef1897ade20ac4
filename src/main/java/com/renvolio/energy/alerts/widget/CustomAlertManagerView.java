/*
 * Stacks AlertManagerRow views vertically, and the orientation is fixed when the view is built
 * from XML.
 */
package com.renvolio.energy.alerts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Contains a vertical list of alert manager row views.
 */
public final class CustomAlertManagerView extends LinearLayout {

    public CustomAlertManagerView(final Context context,
                                  final AttributeSet attrs) {
        super(context, attrs);

        initOrientation();

    }

    private void initOrientation() {
        setOrientation(VERTICAL);
    }

    /**
     * Rows are appended in call order, each as wide as this view and as tall as its own content.
     */
    public void addRow(AlertManagerRow row) {
        addView(row, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
    }

}
