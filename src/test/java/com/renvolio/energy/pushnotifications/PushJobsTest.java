/*
 * Exercises push handling through the app's FirebaseMessagingService and its Airship set-up. push
 * builds a RemoteMessage from alternating key/value strings and hands it to a freshly created
 * service. tapNotification fires the content intent of the last notification posted, shown reads
 * the fragment in the dashboard's container, and namedUserTags reads Airship's saved named-user
 * tag groups. The tests use these to check the announcements inbox and message screens, where a
 * tap lands depending on which task is on top, chat broadcasts, in-app message triggers and
 * segmentation tags.
 */
package com.renvolio.energy.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.authentication.AuthenticationActivity;
import com.renvolio.energy.dashboard.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.urbanairship.automation.InAppAutomation;
import com.urbanairship.iam.InAppMessage;
import com.urbanairship.iam.InAppMessageListener;
import com.urbanairship.iam.ResolutionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The push jobs (issue 17): PUSH-1..3, through the app's FirebaseMessagingService and its Airship set-up. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Before
    public void resetBackend() throws Exception {
        // The reset runs before each test so that logins and stored data start from the same
        // backend state.
        backend.Backend.console("/console/reset", "");
    }

    /** Android's push service hands a message to the app's FirebaseMessagingService. */
    static void push(AppHost app, String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments are read in key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        // Each message gets its own service instance, created through Robolectric so that onCreate
        // has run.
        Robolectric.buildService(EonFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        // A null host means the message arrived before any log-in, so there is no app whose loop
        // needs running.
        if (app != null) {
            app.run(500);
        }
    }

    /** Taps the newest notification the app posted. */
    static void tapNotification(AppHost app) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The newest notification is the last one in the shadow's list, and an empty list throws;
        // sending the PendingIntent stands for the user's tap.
        posted.get(posted.size() - 1).contentIntent.send();
        app.run(1000);
    }

    static Fragment shown(AppHost app) {
        // app.top also requires the dashboard to be the top activity before its container is read.
        return ((FragmentActivity) app.top(DashboardActivity.class)).getSupportFragmentManager()
                .findFragmentById(R.id.activity_dashboard_container);
    }

    static String namedUserTags() {
        // The tag groups are kept as one JSON string, or "" when the key is absent, so the tests
        // match quoted tag names inside it.
        return RuntimeEnvironment.getApplication().getSharedPreferences(com.urbanairship.UAirship.PREFERENCES, Context.MODE_PRIVATE)
                .getString("named_user_tag_groups", "");
    }

    @Test // PUSH-1
    public void announcementsInboxBadgeOneMessageAndTheOpenInboxAction() throws Exception {
        // two announcements arrive before the user opens the app
        push(null, "com.urbanairship.push.RICH_PUSH_ID", "m1", "com.urbanairship.push.TITLE", "Your new tariff",
                "com.urbanairship.push.ALERT", "Read about your new tariff");
        push(null, "com.urbanairship.push.RICH_PUSH_ID", "m2", "com.urbanairship.push.TITLE", "Winter tips",
                "com.urbanairship.push.ALERT", "Keep warm for less");
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        TextView badge = app.find(R.id.notifications_badge_count_xml_text);
        // Both rich pushes were received before log-in, yet the badge counts them as two unread
        // messages.
        assertEquals("2", badge.getText().toString());

        app.clickText("2");
        assertTrue(shown(app) instanceof AnnouncementsFragment);
        String texts = app.texts();
        // The inbox lists the newest message first, so position 1 holds the older "Your new
        // tariff".
        assertTrue(texts, texts.contains("Winter tips | Your new tariff"));
        ListView list = (ListView) ((AnnouncementsFragment) shown(app)).getChildFragmentManager().getFragments().get(0).getView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        app.run(500);
        assertTrue(shown(app) instanceof RichPushMessageFragment);
        assertTrue(app.texts(), app.texts().contains("Your new tariff"));

        // a push whose tap runs the open-inbox action ("^mc" = open_mc_action) for its own message
        push(app, "com.urbanairship.push.RICH_PUSH_ID", "m3", "com.urbanairship.push.TITLE", "Your meter reading",
                "com.urbanairship.push.ALERT", "Thanks for your reading", "com.urbanairship.push.ACTIONS", "{\"^mc\":\"auto\"}");
        tapNotification(app);
        // Tapping the notification opens that push's own message, not the inbox list.
        assertTrue(shown(app) instanceof RichPushMessageFragment);
        assertTrue(app.texts(), app.texts().contains("Your meter reading"));

        // the action for a message that is not in the inbox opens the inbox
        push(app, "com.urbanairship.push.TITLE", "Gone", "com.urbanairship.push.ALERT", "Gone",
                "com.urbanairship.push.ACTIONS", "{\"open_mc_action\":\"m9\"}");
        tapNotification(app);
        // m9 was never delivered, so the action falls back to the inbox list.
        assertTrue(shown(app) instanceof AnnouncementsFragment);
    }

    @Test // PUSH-2
    public void pushesThroughTheFirebaseServiceAndTappingRelaunchesTheLauncher() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        push(app, "com.urbanairship.push.ALERT", "Your bill is ready");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // An alert-only push posts exactly one notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // tapped while the app is in front: it stays where it is
        tapNotification(app);
        app.top(DashboardActivity.class);

        // tapped from the background (the launcher's task on top): the app starts again from its launcher
        push(app, "com.urbanairship.push.ALERT", "Your statement is ready");
        // A single running task whose top activity is the home launcher makes the app look
        // backgrounded; the tap then restarts it at the log-in screen.
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "Home");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
        tapNotification(app);
        app.top(AuthenticationActivity.class);

        // a chat server push: the broadcast goes out only for a new message, not for a system one
        List<Intent> broadcasts = new ArrayList<>();
        // Collects every "new_message" local broadcast so that the two chat pushes below can be
        // counted.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("new_message"));
        push(app, "gcm.n.e", "1", "gcm.n.title", "Chat", "message", "{\"message\":{},\"map\":{\"title\":\"system new\",\"body\":\"x\"}}");
        // A map titled "system new" is a system message and sends no broadcast.
        assertEquals(0, broadcasts.size());
        push(app, "gcm.n.e", "1", "gcm.n.title", "Chat", "message", "{\"message\":{},\"map\":{\"title\":\"new message\",\"body\":\"Hello\"}}");
        assertEquals(1, broadcasts.size());
        // The broadcast carries the map's body in its "msg" extra.
        assertEquals("Hello", broadcasts.get(0).getStringExtra("msg"));
    }

    @Test // PUSH-3
    public void segmentationNamedUserTagsAndInAppTriggers() throws Exception {
        List<String> displayed = new ArrayList<>();
        // Records the "n" extra of each in-app message as it is displayed, so the test can tell
        // the three messages apart.
        InAppAutomation.shared().getInAppMessageManager().addListener(new InAppMessageListener() {
            @Override
            public void onMessageDisplayed(String id, InAppMessage message) {
                displayed.add(message.getExtras().get("n").getString());
            }

            @Override
            public void onMessageFinished(String id, InAppMessage message, ResolutionInfo resolution) {
            }
        });
        // in-app messages: one for the public trigger, one without a type (no trigger, so never shown)
        push(null, "com.urbanairship.push.IN_APP", "{\"type\":\"banner\",\"extras\":{\"android\":{\"type\":\"public\"},\"n\":\"one\"}}");
        push(null, "com.urbanairship.push.IN_APP", "{\"type\":\"banner\",\"extras\":{\"n\":\"two\"}}");
        push(null, "com.urbanairship.push.IN_APP", "{\"type\":\"banner\",\"extras\":{\"android\":{\"type\":\"private\"},\"n\":\"three\"}}");
        // Before log-in no screen has fired a trigger, so nothing has been displayed yet.
        assertTrue(displayed.isEmpty());

        AppHost.logIn("sarah.credit", "Renvolio1");
        // Log-in sets the Airship named user to the customer id, and the tags checked below carry
        // that id and the account number.
        assertEquals("100001", com.urbanairship.UAirship.shared().getNamedUser().getId());
        String tags = namedUserTags();
        for (String tag : new String[] {"css-logged-in", "css-customer-id-100001", "css-account-number-850000000001", "css-dual", "css-fdd"}) {
            assertTrue(tags, tags.contains("\"" + tag + "\""));
        }
        assertTrue(com.urbanairship.UAirship.shared().getChannel().getTags().contains("onboarding-finished"));
        // the dashboard fires both triggers: the public and the private message show, the untyped one does not
        assertEquals(2, displayed.size());
        assertTrue(displayed.toString(), displayed.contains("one") && displayed.contains("three"));

        // A second log-in replaces the named user and its tags; the first customer's id tag must
        // be gone.
        AppHost.logIn("priya.smart", "Renvolio1");
        assertEquals("100003", com.urbanairship.UAirship.shared().getNamedUser().getId());
        tags = namedUserTags();
        assertTrue(tags, tags.contains("\"css-smartpayg\"") && tags.contains("\"css-account-balance-completed\"")
                && !tags.contains("css-customer-id-100001"));
    }
}
