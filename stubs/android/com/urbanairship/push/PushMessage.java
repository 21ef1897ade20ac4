/*
 * Stand-in for Airship's push message (see UAirship). A push is the FCM data map; the stand-in reads
 * these keys of it (each contains "com.urbanairship.push", which is how the app tells an Airship
 * push from others):
 *   com.urbanairship.push.ALERT         notification text, and the inbox message body
 *   com.urbanairship.push.TITLE         notification and inbox message title
 *   com.urbanairship.push.RICH_PUSH_ID  id of the inbox message that the push adds
 *   com.urbanairship.push.ACTIONS       JSON object: action name -> value, run when the notification is opened
 *   com.urbanairship.push.IN_APP        JSON object {"type": ..., "extras": {...}}: an in-app message to schedule
 */
package com.urbanairship.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushMessage implements Parcelable {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.push.TITLE";
    public static final String EXTRA_RICH_PUSH_ID = "com.urbanairship.push.RICH_PUSH_ID";
    public static final String EXTRA_ACTIONS = "com.urbanairship.push.ACTIONS";
    public static final String EXTRA_IN_APP = "com.urbanairship.push.IN_APP";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(EXTRA_TITLE);
    }

    public String getRichPushMessageId() {
        return pushBundle.getString(EXTRA_RICH_PUSH_ID);
    }

    /** The actions to run on open, by name; empty when the push names none or they do not parse. */
    public Map<String, String> getActions() {
        JSONObject json = getJson(EXTRA_ACTIONS);
        if (json == null) {
            return Collections.emptyMap();
        }
        Map<String, String> actions = new HashMap<>();
        for (Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            actions.put(name, json.optString(name));
        }
        return actions;
    }

    public JSONObject getInAppMessage() {
        return getJson(EXTRA_IN_APP);
    }

    private JSONObject getJson(String key) {
        String value = pushBundle.getString(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(pushBundle);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source.readBundle(PushMessage.class.getClassLoader()));
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
