/*
 * Stand-in for Airship's in-app message manager (see UAirship). An in-app message that a push
 * carries is scheduled with in-app automation, after the app's extender has had its say (the app
 * adds triggers). Unless display on arrival is on, a message waits for its triggers. Displaying a
 * message tells the listeners; the stand-in draws no message UI.
 */
package com.urbanairship.iam;

import android.content.Context;

import com.urbanairship.UAirship;
import com.urbanairship.automation.InAppAutomation;
import com.urbanairship.automation.ScheduleBuilder;
import com.urbanairship.json.JsonMap;

import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class InAppMessageManager {

    public interface ScheduleExtender {
        ScheduleBuilder<InAppMessage> extend(Context context, ScheduleBuilder<InAppMessage> builder, InAppMessage message);
    }

    private final List<InAppMessageListener> listeners = new CopyOnWriteArrayList<>();
    private ScheduleExtender scheduleExtender;
    private boolean displayOnArrival = true;

    public static InAppMessageManager shared() {
        return InAppAutomation.shared().getInAppMessageManager();
    }

    public void setDisplayOnArrival(boolean displayOnArrival) {
        this.displayOnArrival = displayOnArrival;
    }

    public boolean isDisplayOnArrival() {
        return displayOnArrival;
    }

    public void setScheduleExtender(ScheduleExtender scheduleExtender) {
        this.scheduleExtender = scheduleExtender;
    }

    public void addListener(InAppMessageListener listener) {
        listeners.add(listener);
    }

    public void scheduleFromPush(JSONObject json) {
        JSONObject extras = json.optJSONObject("extras");
        InAppMessage message = new InAppMessage(json.optString("type", "banner"),
                JsonMap.fromJson(extras != null ? extras : new JSONObject()));
        ScheduleBuilder<InAppMessage> builder = new ScheduleBuilder<>(UUID.randomUUID().toString(), message);
        if (scheduleExtender != null) {
            builder = scheduleExtender.extend(UAirship.getApplicationContext(), builder, message);
        }
        InAppAutomation.shared().schedule(builder);
    }

    public void display(String scheduleId, InAppMessage message) {
        for (InAppMessageListener listener : listeners) {
            listener.onMessageDisplayed(scheduleId, message);
        }
    }
}
