/*
 * Edit text that switches its background among grey neutral, blue focused and red invalid
 * drawables and records which state is current. Framework focus changes go through
 * onFocusStateChanged. Losing focus therefore keeps the red invalid background until
 * resetIfInvalid or another state setter replaces it.
 */
package com.renvolio.energy.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.grppl.android.shell.CMBeon2.R;

public class ThreeStatesEditText extends AppCompatEditText {

    private enum ValidationState {
        NEUTRAL, FOCUSED, INVALID
    }

    private ValidationState state;

    public ThreeStatesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = ValidationState.NEUTRAL;
    }

    /**
     * Setting a background can replace the padding with the drawable's own, so the current padding
     * is saved and put back.
     */
    private void setBackground(int resourceId) {
        int left  = getPaddingLeft();
        int top   = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        setBackgroundResource(resourceId);
        setPadding(left, top, right, bottom);
    }

    /**
     * Switches to the focused state when focused; otherwise returns to the
     * neutral state unless the field is marked invalid.
     */
    public void onFocusStateChanged(boolean focused) {
        if (focused) {
            setFocusedState();
        } else if (state != ValidationState.INVALID) {
            setNeutralState();
        }
    }

    public void setFocusedState() {
        setBackground(R.drawable.background_edit_text_blue);
        state = ValidationState.FOCUSED;
    }

    /**
     * Unlike onFocusStateChanged, false here always returns to neutral, even from invalid.
     */
    public void setFocusState(boolean isFocused) {

        if (isFocused) {
            setFocusedState();
        } else {
            setNeutralState();
        }
    }

    public void setInvalidState() {
        setBackground(R.drawable.background_edit_text_red);
        state = ValidationState.INVALID;
    }

    public void setNeutralState() {
        setBackground(R.drawable.background_edit_text_grey);
        state = ValidationState.NEUTRAL;
    }

    public void resetIfInvalid() {
        if (state == ValidationState.INVALID) {
            setNeutralState();
        }
    }


    /**
     * Gaining focus always turns the field blue, even when it was invalid.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        onFocusStateChanged(focused);
    }
}
