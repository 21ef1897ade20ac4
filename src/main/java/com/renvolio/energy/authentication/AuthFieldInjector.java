/*
 * Writes a Tracker straight into a DialogFactory's tracker field, without a null check.
 */
package com.renvolio.energy.authentication;

import com.renvolio.energy.analytics.Tracker;

public final class AuthFieldInjector
{

    public static void setTracker(DialogFactory dialogFactory, Tracker tracker)
    {
        dialogFactory.tracker = tracker;
    }
}
