/*
 * Stand-in for Airship's schedule builder (see UAirship): a message to show once its triggers fire.
 */
package com.urbanairship.automation;

import java.util.ArrayList;
import java.util.List;

public class ScheduleBuilder<T> {

    final String id;
    final T data;
    final List<Trigger> triggers = new ArrayList<>();

    public ScheduleBuilder(String id, T data) {
        this.id = id;
        this.data = data;
    }

    public ScheduleBuilder<T> setTriggers(List<Trigger> triggers) {
        this.triggers.clear();
        this.triggers.addAll(triggers);
        return this;
    }
}
