/*
 * Fills TrackerFragment's two bound views and later clears them. The constructor looks up each
 * view by id in the source view and casts it. findRequiredViewAsType fails if the view is missing
 * or of the wrong type. unbind nulls both fields on the target.
 */
package com.renvolio.energy.tracker;

import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.grppl.android.shell.CMBeon2.R;

public class TrackerFragment_ViewBinding implements Unbinder {
    private TrackerFragment target;

    public TrackerFragment_ViewBinding(TrackerFragment target, View source) {
        this.target = target;
        target.mAdviceButton = Utils.findRequiredViewAsType(source, R.id.fragment_tracker_advice, "field 'mAdviceButton'", Button.class);
        target.mAccountGraphContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tracker_flipper, "field 'mAccountGraphContainer'", ViewFlipper.class);
    }

    @Override
    public void unbind() {
        TrackerFragment target = this.target;
        // The target is cleared on the first call, so any later unbind returns here without
        // touching the fragment.
        if (target == null) return;
        this.target = null;
        target.mAdviceButton = null;
        target.mAccountGraphContainer = null;
    }
}
