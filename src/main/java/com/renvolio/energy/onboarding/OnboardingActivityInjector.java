/*
 * Static setters that write dependencies straight into OnboardingFragment's fields, one per
 * dependency, with no null check and no required order between them.
 */
package com.renvolio.energy.onboarding;

import com.renvolio.energy.analytics.Tracker;
import com.renvolio.energy.data.KeyStore;
import com.renvolio.energy.pushnotifications.PushNotificationManager;
import com.renvolio.energy.util.CampaignImageLoader;

public final class OnboardingActivityInjector {
    /**
     * The CampaignImageLoader argument is stored in the fragment's imageUtils field.
     */
    public static void injectHost(OnboardingFragment instance, CampaignImageLoader host) {
        instance.imageUtils = host;
    }

    public static void injectKeyStore(OnboardingFragment instance, KeyStore keyStore) {
        instance.keyStore = keyStore;
    }

    public static void injectPushHandler(OnboardingFragment instance, PushNotificationManager pushNotificationsManager) {
        instance.pushNotificationsManager = pushNotificationsManager;
    }

    public static void injectTracker(OnboardingFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
