/*
 * Adapts a SeekBar to SliderControl: user drags are reported to the listener as integer progress,
 * and setValue moves the bar, truncating any fraction (42.9 becomes 42).
 */
package com.renvolio.energy.voucher.widget;

import android.widget.SeekBar;

class SeekBarBinder extends SliderControl implements SeekBar.OnSeekBarChangeListener {
    private final SeekBar seekBar;

    private SeekBarBinder(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(this);
    }

    public static SliderControl bind(SeekBar seekBar) {
        return new SeekBarBinder(seekBar);
    }

    @Override
    public void setEditableState(boolean editable, boolean immediate) {}

    @Override
    public void setValue(double value) {
        seekBar.setProgress((int) value);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set through setValue arrives with fromUser false, so it is not echoed back to
        // the listener.
        if (fromUser) {
            notifyListener(progress, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
