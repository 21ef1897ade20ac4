package com.renvolio.energy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvolio.energy.onboarding.OnboardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): the app starts from its launcher under Robolectric, with the backend
 * stand-in running, and shows its first screen; its texts are printed and a PNG of it is saved under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    @Test
    public void startsFromTheLauncherAndShowsTheFirstScreen() throws Exception {
        AppHost app = AppHost.start();
        String texts = app.texts();
        File png = app.screenshot("start-screen");
        System.out.println("Start screen (" + app.top().getClass().getSimpleName() + "): " + texts);
        System.out.println("Saved " + png.getAbsolutePath());
        // first run: the onboarding pages
        app.top(OnboardingActivity.class);
        assertFalse(texts.isEmpty());
        assertTrue(png.length() > 0);
    }
}
