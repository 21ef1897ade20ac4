package com.renvolio.energy.onboarding;

import com.renvolio.energy.analytics.Tracker;

/**
 * Writes the tracker straight into OnboardingIntroFragment, replacing any earlier value.
 */
public final class OnboardingFragmentInjector {
    public static void injectTracker(OnboardingIntroFragment instance, Tracker tracker) {
        instance.tracker = tracker;
    }
}
