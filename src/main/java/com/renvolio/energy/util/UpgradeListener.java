/*
 * Reacts to a broadcast by re-arming the feedback popup when the app's major version has changed.
 * It first fills its KeyStore through the application's dependency component, then parses the
 * installed version name and compares its major number with the one last stored.
 */
package com.renvolio.energy.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvolio.energy.EONApplication;
import com.renvolio.energy.data.KeyStore;

public class UpgradeListener extends BroadcastReceiver {

    KeyStore keyStore;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((EONApplication)context.getApplicationContext()).getAppComponent().inject(this);

        final String action = intent.getAction();
        // An intent with a null action is ignored; any non-null action goes on to the version
        // check.
        if (action == null) return;

        Version appVersion = AppUtils.parseVersion(AppUtils.getAppVersionName(context));

        // A stored feedback popup state of 2 is left untouched when the major version changes
        if (keyStore.getLastVersionMajor() != appVersion.getMajor() && keyStore.getFeedbackPopupAllowed() != 2) {
            keyStore.setLastVersionMajor(appVersion.getMajor());
            keyStore.setIsFeedbackPopupAllowed(0);
        }
    }
}
