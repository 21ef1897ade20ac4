/*
 * A Toolbar whose addView(View,int,int) gives each added view default layout params plus a right
 * margin: the first ImageButton child's minimum width, plus the start title margin, plus the start
 * content inset.
 */
package com.renvolio.energy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

public final class CustomCenterAlignedTitleToolbar extends Toolbar {
    public CustomCenterAlignedTitleToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    @Override
    public void addView(View view, int width, int height) {
        View childView;
        int buttonWidth = 0;
        // Only the first ImageButton counts; with none, buttonWidth stays 0. Example: a 48px
        // button, a 16px title margin and a 0 inset give a 64px margin.
        for (int index = 0; index < getChildCount(); index++) {
            childView = getChildAt(index);
            if (childView != null && (childView instanceof ImageButton)) {
                ImageButton imageButton = (ImageButton) childView;

                buttonWidth = imageButton.getMinimumWidth();
                break;
            }
        }
        // Offset the right margin by the first image button's width to keep the title centred
        LayoutParams params = generateDefaultLayoutParams();
        params.rightMargin = (buttonWidth + getTitleMarginStart()) + getContentInsetStart();
        params.width = width;
        params.height = height;
        super.addView(view, params);
    }
}
