/*
 * Wraps one inflated child with a full-size overlay that can disable it. The overlay consumes
 * every touch that reaches it, so bringing it to the front blocks the hosted view, and bringing
 * the hosted view forward again restores it.
 */
package com.renvolio.energy.alerts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class DisableView extends FrameLayout {

    private View hostedView;
    private View disableEffectView;

    public DisableView(final Context context,
                       final AttributeSet attrs) {
        super(context, attrs);
    }

    public void bringEffectToFront() {
        bringChildToFront(disableEffectView);
    }

    public void bringHostedViewToFront() {
        bringChildToFront(hostedView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child must be read before the overlay is added, because the overlay is inserted at
        // index 0 and starts behind the hosted view.
        hostedView = getChildAt(0);

        // Overlay that swallows every touch while it is in front of the hosted view.
        disableEffectView = new View(DisableView.this.getContext()) {

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return true;
            }
        };
        addView(disableEffectView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the overlay's alpha changes, so the hosted child keeps its own opacity.
     */
    @Override
    public void setAlpha(float alpha) {
        disableEffectView.setAlpha(alpha);
    }

    public void setDisableEffectColor(int color) {
        disableEffectView.setBackgroundColor(color);
    }

}
