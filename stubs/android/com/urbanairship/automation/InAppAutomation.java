/*
 * Stand-in for Airship's in-app automation (see UAirship): keeps the scheduled in-app messages with
 * their triggers and counts custom events against them. A message whose trigger fires (or that has
 * none, while display on arrival is on) is displayed once; while paused it waits until unpaused.
 */
package com.urbanairship.automation;

import com.urbanairship.UAirship;
import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.InAppMessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every ready message is displayed at once, on the thread that scheduled it or reported the event,
 * and only by telling the listeners. Airship instead shows in-app messages one at a time, with a
 * display interval between them.
 */
public class InAppAutomation {

    private static InAppAutomation instance;

    private final UAirship airship;
    private final InAppMessageManager inAppMessageManager = new InAppMessageManager();
    private final List<ScheduleBuilder<InAppMessage>> schedules = new ArrayList<>();
    private final List<ScheduleBuilder<InAppMessage>> ready = new ArrayList<>();
    private boolean paused;

    private InAppAutomation(UAirship airship) {
        this.airship = airship;
    }

    public static InAppAutomation shared() {
        UAirship airship = UAirship.shared();
        if (instance == null || instance.airship != airship) {
            instance = new InAppAutomation(airship);
        }
        return instance;
    }

    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        displayReady();
    }

    public void schedule(ScheduleBuilder<InAppMessage> schedule) {
        if (schedule.triggers.isEmpty()) {
            if (inAppMessageManager.isDisplayOnArrival()) {
                ready.add(schedule);
            }
        } else {
            schedules.add(schedule);
        }
        displayReady();
    }

    public void onCustomEvent(String eventName) {
        for (ScheduleBuilder<InAppMessage> schedule : new ArrayList<>(schedules)) {
            for (Trigger trigger : schedule.triggers) {
                if (trigger.eventName != null && trigger.eventName.equals(eventName) && ++trigger.count >= trigger.countGoal) {
                    schedules.remove(schedule);
                    ready.add(schedule);
                    break;
                }
            }
        }
        displayReady();
    }

    private void displayReady() {
        if (paused) {
            return;
        }
        List<ScheduleBuilder<InAppMessage>> displaying = new ArrayList<>(ready);
        ready.clear();
        for (ScheduleBuilder<InAppMessage> schedule : displaying) {
            inAppMessageManager.display(schedule.id, schedule.data);
        }
    }
}
