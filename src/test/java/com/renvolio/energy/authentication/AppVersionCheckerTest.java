/*
 * Plain JUnit with no Robolectric: Gson builds the versions response from inline JSON, so
 * AppVersionChecker can be checked without Android. The installed version must be at least the
 * Current Android entry.
 */
package com.renvolio.energy.authentication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renvolio.energy.data.model.version.GetAppVersionsResponse;

import org.junit.Test;

/** The app-version gate of the log-in: the installed x.y.z against the server's current Android version. */
public class AppVersionCheckerTest {

    private static GetAppVersionsResponse versions(String json) {
        return new Gson().fromJson(json, GetAppVersionsResponse.class);
    }

    @Test
    public void supportsTheCurrentVersionAndNewerOnesOnly() {
        GetAppVersionsResponse current = versions("{\"Current\":{\"Android\":{\"Major\":2,\"Minor\":14,\"Patch\":3}}}");

        assertTrue(AppVersionChecker.INSTANCE.isAppVersionSupported("2.14.3", current));
        assertTrue(AppVersionChecker.INSTANCE.isAppVersionSupported("3.0.0", current));
        // Parts compare as numbers, not text: 2.9.10 has minor 9 against 14, so it is below 2.14.3
        // even though its string sorts after it.
        assertFalse(AppVersionChecker.INSTANCE.isAppVersionSupported("2.9.10", current));
    }

    @Test
    public void missingDataCountsAsUnsupported() {
        // A null installed version, a response with no Android entry, or no response at all each
        // give false rather than an error.
        assertFalse(AppVersionChecker.INSTANCE.isAppVersionSupported(null, versions("{\"Current\":{\"Android\":{\"Major\":1}}}")));
        assertFalse(AppVersionChecker.INSTANCE.isAppVersionSupported("2.14.3", versions("{\"Current\":{\"IOS\":{\"Major\":1}}}")));
        assertFalse(AppVersionChecker.INSTANCE.isAppVersionSupported("2.14.3", null));
    }
}
