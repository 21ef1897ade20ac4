package com.renvolio.energy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** MISC-8: the manifest's upgrade receiver, as the system calls it after the app is replaced. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    private static void packageReplaced(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    // MISC-8: a new major version allows the feedback pop-up again, once; a declined pop-up (2) stays declined
    @Test
    public void misc8_upgradeResetsTheFeedbackPopUpOnANewMajorVersion() {
        EONApplication app = (EONApplication) RuntimeEnvironment.getApplication();
        app.keyStore.setLastVersionMajor(0);
        app.keyStore.setIsFeedbackPopupAllowed(1);
        packageReplaced(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertEquals(1, app.keyStore.getLastVersionMajor()); // versionName 1.0.0
        assertEquals(0, app.keyStore.getFeedbackPopupAllowed());

        app.keyStore.setIsFeedbackPopupAllowed(1);
        packageReplaced(Intent.ACTION_MY_PACKAGE_REPLACED); // same major again: nothing to reset
        assertEquals(1, app.keyStore.getFeedbackPopupAllowed());

        app.keyStore.setLastVersionMajor(0);
        app.keyStore.setIsFeedbackPopupAllowed(2);
        packageReplaced(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertEquals(0, app.keyStore.getLastVersionMajor());
        assertEquals(2, app.keyStore.getFeedbackPopupAllowed());
    }
}
