/*
 * Gives a fragment one LoadingOverlay tied to its lifecycle. onViewCreated attaches the overlay to
 * the activity callbacks and to the root view. showOverlay, hideOverlay and onDismissed then
 * forward to it, so the overlay must be attached before any of them is called.
 */
package com.renvolio.energy.loading;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.renvolio.energy.common.ActivityCallbacks;
import com.renvolio.energy.common.BaseFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment that can cover its view with a white loading overlay
 */
public class LoadingOverlayFragment extends BaseFragment implements ActivityCallbacks.Callback {
    /**
     * One overlay per fragment instance; attaching again on a new view replaces its callbacks and
     * container.
     */
    private final LoadingOverlay overlay = new LoadingOverlay();

    private HashMap _$_findViewCache;


    /**
     * attaches the overlay to the activity callbacks and this fragment's root view
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The root view is cast to ViewGroup, so the layout's root must be a container for the
        // overlay to be added to it.
        setupOverlay(getActivityCallbacks(), (ViewGroup) view);
    }

    public void showOverlay() {
        overlay.addOverlay();
    }

    public void hideOverlay() {
        overlay.notifyLoadingComplete();
    }

    public void setupOverlay(ActivityCallbacks activityProvider, ViewGroup fragmentContainer) {
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        Intrinsics.checkNotNullParameter(fragmentContainer, "fragmentContainer");
        overlay.attach(activityProvider, fragmentContainer);
    }

    @Override
    public void onDismissed() {
        overlay.onDismissed();
    }

    @Override
    public void clearViewCache() {
        // Clears the cached view lookups when the view is destroyed, so a later view never reuses
        // stale entries.
        if (_$_findViewCache != null) _$_findViewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
