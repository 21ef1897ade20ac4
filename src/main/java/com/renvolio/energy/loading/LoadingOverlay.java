package com.renvolio.energy.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.renvolio.energy.common.ActivityCallbacks;
import com.grppl.android.shell.CMBeon2.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adds a white overlay to a fragment container and fades it out when dismissed
 *
 * See {@link LoadingOverlayFragment} for standard fragment use
 */
public final class LoadingOverlay implements ActivityCallbacks.Callback {

    private ActivityCallbacks activityProvider;

    /** The container the overlay is added to */
    private ViewGroup fragmentContainer;

    /** The white {@link View} that will be removed from the container after fading out */
    private View whiteOverlay;

    /**
     * attach must be called first. Each call adds a new white view and replaces the stored
     * reference, so a second call leaves the first view in the container.
     */
    public void addOverlay() {
        activityProvider.showOfflineBanner();

        activityProvider.setOnBackListener(this);

        /* add a white overlay over the container */
        Context context = fragmentContainer.getContext();
        whiteOverlay = new View(context);
        // -1 is MATCH_PARENT for both width and height, so the overlay covers the whole container.
        whiteOverlay.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        whiteOverlay.setBackgroundColor(androidx.core.content.ContextCompat.getColor(fragmentContainer.getContext(), R.color.white));
        fragmentContainer.addView(whiteOverlay);
    }

    public void notifyLoadingComplete() {
        activityProvider.refreshToolbar();
    }

    /**
     * Must follow addOverlay; until then whiteOverlay is null. The fade starts on its own without
     * an explicit start call.
     */
    @Override
    public void onDismissed() {
        /* just fade out the overlay then remove on completion */
        ViewPropertyAnimator animator = whiteOverlay.animate().alpha(0.0F).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removal waits for the fade to finish, so the overlay never vanishes abruptly.
                fragmentContainer.removeView(whiteOverlay);
            }
        });
        Intrinsics.checkNotNullExpressionValue(animator, "whiteOverlay.animate().a\u2026     }\n                })");
        // The duration is the material_loading_fade_interval integer resource, in milliseconds.
        animator.setDuration(fragmentContainer.getResources().getInteger(R.integer.material_loading_fade_interval));

        activityProvider.setDismissListener(this);
    }


    /**
     * sets the callbacks and container the overlay works with
     *
     * @param activityProvider The {@link ActivityCallbacks} to use
     * @param fragmentContainer The container the overlay is added to
     */
    public void attach(ActivityCallbacks activityProvider, ViewGroup fragmentContainer) {
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        Intrinsics.checkNotNullParameter(fragmentContainer, "fragmentContainer");
        this.activityProvider = activityProvider;
        this.fragmentContainer = fragmentContainer;
    }
}
