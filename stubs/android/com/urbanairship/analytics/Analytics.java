/*
 * Stand-in for Airship's analytics (see UAirship): records each custom event the app adds while
 * enabled in the log (tag "Airship") and hands its name to in-app automation, whose triggers count it.
 */
package com.urbanairship.analytics;

import android.util.Log;

import com.urbanairship.automation.InAppAutomation;

public class Analytics {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addEvent(CustomEvent event) {
        if (!enabled) {
            return;
        }
        Log.i("Airship", "custom event: " + event.getEventName());
        InAppAutomation.shared().onCustomEvent(event.getEventName());
    }
}
