/*
 * When run, closes the drawer on the start side of the given layout, so the close can be handed
 * around as a Runnable.
 */
package com.renvolio.energy.common;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

final class CloseDrawerRunnable implements Runnable {
    final DrawerLayout drawerLayout;

    @Override
    public final void run() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    CloseDrawerRunnable(DrawerLayout layout) {
        drawerLayout = layout;
    }
}
