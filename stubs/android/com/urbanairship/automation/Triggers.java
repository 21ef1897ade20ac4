/*
 * Stand-in for Airship's trigger factory (see UAirship): custom-event triggers.
 */
package com.urbanairship.automation;

public class Triggers {

    private Triggers() {
    }

    public static CustomEventTriggerBuilder newCustomEventTriggerBuilder() {
        return new CustomEventTriggerBuilder();
    }

    public static class CustomEventTriggerBuilder {
        private String eventName;
        private double countGoal = 1;

        public CustomEventTriggerBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public CustomEventTriggerBuilder setCountGoal(double countGoal) {
            this.countGoal = countGoal;
            return this;
        }

        public Trigger build() {
            return new Trigger(eventName, countGoal);
        }
    }
}
