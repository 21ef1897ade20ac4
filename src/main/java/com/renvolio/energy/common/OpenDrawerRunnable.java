/*
 * When run, opens the drawer on the start side of the given layout, so the open can be handed
 * around as a Runnable.
 */
package com.renvolio.energy.common;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

final class OpenDrawerRunnable implements Runnable {
    final DrawerLayout drawerLayout;

    @Override
    public final void run() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    OpenDrawerRunnable(DrawerLayout layout) {
        drawerLayout = layout;
    }
}
