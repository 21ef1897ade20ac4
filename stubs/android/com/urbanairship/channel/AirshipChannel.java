/*
 * Stand-in for Airship's channel (see UAirship): this installation's id and tags, kept in the
 * app's preferences. The id is made on the device shortly after take-off, in place of a
 * registration with a server.
 */
package com.urbanairship.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.UAirship;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AirshipChannel {

    private static final String KEY_ID = "channel_id";
    private static final String KEY_TAGS = "channel_tags";

    private final SharedPreferences preferences;
    private final List<AirshipChannelListener> listeners = new CopyOnWriteArrayList<>();

    public AirshipChannel(Context context) {
        preferences = context.getSharedPreferences(UAirship.PREFERENCES, Context.MODE_PRIVATE);
        if (getId() == null) {
            new Handler(Looper.getMainLooper()).post(this::create);
        }
    }

    private void create() {
        if (getId() == null) {
            String id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).apply();
            for (AirshipChannelListener listener : listeners) {
                listener.onChannelCreated(id);
            }
        }
    }

    public void addChannelListener(AirshipChannelListener listener) {
        listeners.add(listener);
    }

    public String getId() {
        return preferences.getString(KEY_ID, null);
    }

    public Set<String> getTags() {
        return new HashSet<>(preferences.getStringSet(KEY_TAGS, Collections.emptySet()));
    }

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    /**
     * Tag changes are kept only on the device, and the listeners hear of them at once inside
     * apply(). Airship sends the changes to its servers and reports onChannelUpdated once the
     * channel registration has been updated.
     */
    void applyTags(Set<String> added, Set<String> removed) {
        Set<String> tags = getTags();
        tags.addAll(added);
        tags.removeAll(removed);
        preferences.edit().putStringSet(KEY_TAGS, tags).apply();
        String id = getId();
        if (id != null) {
            for (AirshipChannelListener listener : listeners) {
                listener.onChannelUpdated(id);
            }
        }
    }
}
