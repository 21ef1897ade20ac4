/*
 * Exercises the log-in rules through Robolectric: the local checks that stop a log-in before any
 * request (a bad e-mail, a short password, no network), the server-driven app-version gate that
 * asks for an update and opens the store link, and the order of priority between feature flags
 * stored at runtime and their defaults. Each test starts from a backend reset, so data that one
 * test pushes to the console does not reach the next.
 */
package com.renvolio.energy.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.featureflag.AppFeature;
import com.renvolio.energy.featureflag.FeatureFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the log-in rests on: the checks before the call, the app-version gate, the flag priorities. */
@RunWith(RobolectricTestRunner.class)
public class LogInRulesTest {

    @Before
    public void resetBackend() throws Exception {
        // Needed because tests such as the version gate change backend data through the console.
        backend.Backend.console("/console/reset", "");
    }

    @Test
    public void checksBeforeTheCallKeepTheUserOnTheLogIn() {
        // The user name fails the local e-mail check, so the error card shows and the app is still
        // expected to be on the authentication screen.
        AppHost app = AuthJobsTest.typeLogIn("omar1", "Renvolio1"); // 5 characters
        assertTrue(app.shows(R.id.card_login_email_error));
        app.top(AuthenticationActivity.class);

        app.type(R.id.card_login_email_input, "omar.ondemand").click(R.id.card_login_email_next_button)
                .type(R.id.card_login_password_input, "Renv1");
        assertFalse(app.find(R.id.card_login_password_next_button).isEnabled()); // under 6: Next stays off

        // A null active network makes the device look offline, so a valid password is stopped
        // before any request and the e-mail error card shows again.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        app.type(R.id.card_login_password_input, "Renvolio1").click(R.id.card_login_password_next_button);
        assertTrue(app.shows(R.id.card_login_email_error));
        app.top(AuthenticationActivity.class);
    }

    @Test
    public void anOlderAppThanTheServersCurrentOneIsAskedToUpdate() throws Exception {
        // Sets the server's current Android version to 2.0.0; the test relies on the app's own
        // version being lower, which triggers the update dialog.
        backend.Backend.console("/console/data", "{\"appVersions\":{\"Current\":{\"Android\":{\"Major\":2,\"Minor\":0,\"Patch\":0}}}}");
        AppHost app = AuthJobsTest.typeLogIn("sarah.credit", "Renvolio1");
        assertTrue(app.texts(), app.texts().contains(app.top().getString(R.string.login_error_update_title)));
        // button1 is the dialog's positive button, which is expected to send the store URL out as
        // an intent.
        app.click(android.R.id.button1);
        assertEquals(app.top().getString(R.string.url_market_store_url), app.nextOutsideIntent().getData().toString());
        app.top(AuthenticationActivity.class);
    }

    @Test
    public void debugScreenFlagsOutrankTheDefaults() {
        assertFalse(FeatureFlags.isFeatureEnabled(AppFeature.AUTO_LOGIN));
        // The preference file and key hold the runtime flag, and a stored value wins over the
        // default false in both directions, since the later stored false turns it off again.
        RuntimeEnvironment.getApplication().getSharedPreferences("runtime.featureflags", 0).edit().putBoolean("feature.auto_login", true).commit();
        assertTrue(FeatureFlags.isFeatureEnabled(AppFeature.AUTO_LOGIN));
        RuntimeEnvironment.getApplication().getSharedPreferences("runtime.featureflags", 0).edit().putBoolean("feature.auto_login", false).commit();
        assertFalse(FeatureFlags.isFeatureEnabled(AppFeature.AUTO_LOGIN));
    }
}
