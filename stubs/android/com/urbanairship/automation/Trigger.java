/*
 * Stand-in for Airship's trigger (see UAirship): fires once its custom event has been counted
 * countGoal times.
 */
package com.urbanairship.automation;

public class Trigger {

    final String eventName;
    final double countGoal;
    double count;

    Trigger(String eventName, double countGoal) {
        this.eventName = eventName;
        this.countGoal = countGoal;
    }
}
