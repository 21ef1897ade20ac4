package com.renvolio.energy.onboarding;

import com.renvolio.energy.analytics.Tracker;

/**
 * Writes the tracker straight into OnboardingPageFragment, replacing any earlier value.
 */
public final class OnboardingFragmentInjector {
    public static void injectTracker(OnboardingPageFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
