package com.renvolio.energy.util;

import android.view.ViewGroup;

/**
 * Removes all views from a container, starting a delayed transition before and after the removal.
 */
public final class ContainerRefresher {

    public static final ContainerRefresher INSTANCE = new ContainerRefresher();

    private ContainerRefresher() {
    }

    public final void refresh(ViewGroup container) {
        // Order matters: the first call runs with the old children present, the second after they
        // are removed.
        androidx.transition.TransitionManager.beginDelayedTransition(container, new androidx.transition.Fade(2));
        container.removeAllViews();
        androidx.transition.TransitionManager.beginDelayedTransition(container, new androidx.transition.Fade(1));
    }
}
