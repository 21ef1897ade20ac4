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
        a.r.o.a(container, new a.r.d_2(2));
        container.removeAllViews();
        a.r.o.a(container, new a.r.d_2(1));
    }
}
