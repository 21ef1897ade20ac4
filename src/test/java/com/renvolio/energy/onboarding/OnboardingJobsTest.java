package com.renvolio.energy.onboarding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.urbanairship.UAirship;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/** ONB-1: the first run's onboarding pages and its push question (Airship channel tags). */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    // ONB-1: yes to push notifications turns on the service, marketing and usage tags and goes on to the log-in, once
    @Test
    public void onb1_yesTurnsOnThePushTags() {
        AppHost app = AppHost.start();
        app.top(OnboardingActivity.class);
        assertTrue(UAirship.shared().getChannel().getTags().contains("onboarding-started"));
        String firstPages = app.texts();
        app.finishOnboarding(true);
        Set<String> tags = UAirship.shared().getChannel().getTags();
        assertTrue(tags.toString(), tags.contains("service-notifications-enabled"));
        assertTrue(tags.toString(), tags.contains("marketing-notifications-enabled"));
        assertTrue(tags.toString(), tags.contains("eonsee-notification-marketing-enabled"));
        assertTrue(tags.toString(), tags.contains("onboarding-finished"));
        assertFalse(tags.toString(), tags.contains("onboarding-started"));
        app.top(AuthenticationActivity.class);
        assertTrue(app.shows(R.id.card_login_register_login_buton));
        assertFalse(firstPages, firstPages.isEmpty());
        // the next start goes straight to the log-in
        AppHost.start().top(AuthenticationActivity.class);
    }

    // ONB-1: no thanks leaves every push tag off (the last page turned two on while it showed)
    @Test
    public void onb1_noLeavesThePushTagsOff() {
        AppHost app = AppHost.start();
        app.finishOnboarding(false);
        Set<String> tags = UAirship.shared().getChannel().getTags();
        assertFalse(tags.toString(), tags.contains("service-notifications-enabled"));
        assertFalse(tags.toString(), tags.contains("marketing-notifications-enabled"));
        assertFalse(tags.toString(), tags.contains("eonsee-notification-marketing-enabled"));
        assertTrue(tags.toString(), tags.contains("onboarding-finished"));
        app.top(AuthenticationActivity.class);
    }
}
