package com.renvolio.energy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.widget.EmailValidationEditText;
import com.renvolio.energy.chat.message.ChatMessage;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.navigation.NavigationDestination;
import com.renvolio.energy.pushnotifications.EonFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bills.ids.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;

/** CHAT-4..6: live chat, secure messages and attachments against the stand-in's chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Before
    public void resetBackend() throws Exception {
        backend.Backend.console("/console/reset", "");
    }

    private static String agent(String action) throws Exception {
        return backend.Backend.console("/agent/" + action, "");
    }

    /** Waits for the stand-in's record of the chats to hold all the parts: the chat's client runs on threads of its own. */
    private static void awaitChats(AppHost app, String... parts) {
        app.until(() -> {
            String chats;
            try {
                chats = agent("chats");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return java.util.Arrays.stream(parts).allMatch(chats::contains);
        });
    }

    /** The stand-in's id of the newest live chat still open (clients left by earlier tests may hold others). */
    private static int openChat() throws Exception {
        return openChat(false);
    }

    private static int openChat(boolean async) throws Exception {
        int id = -1;
        for (com.google.gson.JsonElement chat : com.google.gson.JsonParser.parseString(agent("chats")).getAsJsonArray()) {
            if (!chat.getAsJsonObject().get("ended").getAsBoolean() && chat.getAsJsonObject().get("async").getAsBoolean() == async) {
                id = Math.max(id, chat.getAsJsonObject().get("chat").getAsInt());
            }
        }
        return id;
    }

    private static AppHost openCategory(AppHost app, String category) {
        app.drawer(R.id.navigation_contact).clickText(category);
        return app.until(() -> app.shows(R.id.cta_1_subtext)).run(1000);
    }

    // CHAT-4: from the renewal page's "Start a chat": a wrong e-mail keeps the form; then the chat is
    // requested, the agent (played here) joins and writes, types, the customer answers; leaving the
    // screen and coming back resumes the same chat with its transcript; End chat ends it.
    @Test
    public void chat4LiveChatWithTheAgent() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        openCategory(app, "Renewal quote").click(R.id.cta_1_container);
        app.top(ChatActivity.class);
        assertTrue(app.texts(), app.texts().startsWith("Live chat | Sarah | Credit | sarah@example.com"));

        int before = openChat();
        ((EmailValidationEditText) app.find(R.id.email)).setText("sarah@");
        app.click(R.id.send_msg_button);
        assertTrue(app.shows(R.id.send_msg_button));
        assertEquals(before, openChat());

        ((EmailValidationEditText) app.find(R.id.email)).setText("sarah@example.com");
        app.click(R.id.send_msg_button);
        awaitChats(app, "\"async\":false", "\"connected\":true", "\"emailAddress\":\"sarah@example.com\"", "\"mobileAccountRef\":\"850000000001\"");

        int chat = openChat();
        agent("join?chat=" + chat + "&nickname=Sam");
        agent("say?chat=" + chat + "&text=Hello%20Sarah");
        app.until(() -> app.texts().contains("Sam | Hello Sarah"));
        agent("typing?chat=" + chat + "&on=true");
        app.until(() -> app.shows(R.id.typing_view));
        app.type(R.id.edittext_chatbox, "When does my tariff end?").click(R.id.button_chatbox_send);
        awaitChats(app, "\"text\":\"When does my tariff end?\",\"from\":{\"type\":\"Client\"");

        app.back();
        assertTrue(app.texts(), app.texts().startsWith("What would you like to do? | View dashboard | Cancel | End chat"));
        app.clickText("View dashboard");
        app.top(DashboardActivity.class);
        assertTrue(app.run(500).shows(R.id.fragment_new_map_dashboard_open_chat_message_notification));
        agent("say?chat=" + chat + "&text=On%2030%20January");
        openCategory(app, "Renewal quote").click(R.id.cta_1_container);
        assertTrue(app.texts(), app.texts().startsWith("Would you like to start a live chat with an adviser?"));
        app.clickText("Start chat");
        app.top(ChatActivity.class);
        app.until(() -> app.texts().contains("On 30 January"));
        assertTrue(app.texts(), app.texts().contains("Sam | Hello Sarah"));
        assertEquals(chat, openChat());

        // the end: back, End chat; the stand-in records the customer leaving
        app.back().clickText("End chat");
        app.until(() -> {
            try {
                return openChat() != chat;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    // CHAT-5: a message from the bill page's "Send a message": form, confirmation, back to the
    // dashboard; the adviser's reply comes as a push, the dashboard shows it, and its tile opens the
    // conversation with the reply.
    @Test
    public void chat5SecureMessageAndReplyByPush() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        openCategory(app, "A question about my bill").click(R.id.cta_1_container);
        assertTrue(app.texts(), app.texts().startsWith("Messages | Sarah | Credit | sarah@example.com | What is it about? | My bill"));
        app.type(R.id.message, "Why is my bill higher?").click(R.id.send_msg_button).run(1000);
        app.until(() -> app.shows(R.id.view_message));
        assertTrue(app.texts(), app.texts().contains("Message sent"));
        awaitChats(app, "\"async\":true", "\"subject\":\"BILL\"", "Why is my bill higher?");

        app.click(R.id.my_dashboard);
        app.top(DashboardActivity.class);
        assertTrue(app.texts(), app.texts().startsWith("Secure messages | New message: My bill | View messages"));

        int chat = openChat(true);
        agent("join?chat=" + chat + "&nickname=Ann");
        agent("say?chat=" + chat + "&text=It%20was%20a%20cold%20month");
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Message received from E.ON");
        push.putString("gcm.n.body", "You have a new message");
        push.putString("message", "{\"map\":{\"title\":\"new message\",\"body\":\"It was a cold month\"}}");
        Robolectric.setupService(EonFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        app.run(1000);
        assertTrue(app.texts(), app.texts().startsWith("New message | You have a new message: My bill | View message"));
        app.clickText("View message");
        app.top(ChatActivity.class);
        app.until(() -> app.texts().contains("Ann | It was a cold month"));
        assertTrue(app.texts(), app.texts().contains("Why is my bill higher?"));
    }

    // The dashboard's Messages opens the form before any contact page has loaded the subjects:
    // the message goes out with no subject
    @Test
    public void messageFormWithoutSubjectsSends() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        app.top(DashboardActivity.class).onNavigationAction(NavigationDestination.MESSAGES);
        app.run(1000).top(ChatActivity.class);
        app.type(R.id.message, "Where is my bill?").click(R.id.send_msg_button).run(1000);
        app.until(() -> app.shows(R.id.view_message));
        awaitChats(app, "\"async\":true", "Where is my bill?");
    }

    // Retry on a failed message that is the newest (the list's first row) keeps it, as sent
    @Test
    public void retryOfTheNewestFailedMessageKeepsIt() {
        MessageAdapter adapter = new MessageAdapter(null, false);
        ChatMessage failed = new ChatMessage("Hello", ChatMessage.MessageType.SENT, new java.util.Date(), null, null, null,
                false, ChatMessage.MessageStatus.ERROR, 3);
        adapter.addOrUpdateMessage(failed);
        adapter.resendMessage(failed);
        assertEquals(1, adapter.getItemCount());
        assertEquals(ChatMessage.MessageStatus.SENT, failed.getStatus());
    }

    // CHAT-6: in a resumed chat the attach button works: "Choose a photo" asks the gallery, a photo
    // above the file size limit is refused, one within it is uploaded to the chat's file API and
    // shows in the transcript; a file the agent sends
    // is downloaded and handed to a viewer through the app's FileProvider.
    @Test
    public void chat6AttachmentsUpAndDown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        openCategory(app, "Renewal quote").click(R.id.cta_1_container).click(R.id.send_msg_button);
        awaitChats(app, "\"connected\":true");
        int chat = openChat();
        agent("join?chat=" + chat + "&nickname=Sam");
        app.run(1000).back().clickText("View dashboard");
        openCategory(app, "Renewal quote").click(R.id.cta_1_container).clickText("Start chat");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meter.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        // the mistake: a photo above the chat's file size limit is refused before any upload
        backend.Backend.console("/console/data", "{\"chat\":{\"limits\":{\"upload-max-file-size\":1000}}}");
        app.run(2000).click(R.id.button_chatbox_attach);
        assertTrue(app.texts(), app.texts().startsWith("Upload a photo | Choose a photo | Cancel | Take a photo"));
        app.clickText("Choose a photo");
        Intent pick = app.nextOutsideIntent();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(app.top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        app.until(() -> app.texts().startsWith("You have reached the upload limit."));
        assertFalse(agent("chats").contains("FileUploaded"));

        backend.Backend.console("/console/data", "{\"chat\":{\"limits\":{\"upload-max-file-size\":5242880}}}");
        app.click(R.id.button_chatbox_attach).clickText("Choose a photo");
        shadowOf(app.top()).receiveResult(app.nextOutsideIntent(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        app.until(() -> app.texts().contains("meter.jpg"));
        awaitChats(app, "\"type\":\"FileUploaded\"", "\"file-name\":\"meter.jpg\"");

        agent("file?chat=" + chat + "&name=letter.pdf");
        app.until(() -> app.texts().contains("letter.pdf"));
        app.click(ResourceIds.download_icon).run(2000);
        Intent view = app.nextOutsideIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getDataString(), view.getDataString().startsWith("content://" + app.top().getPackageName() + ".fileprovider/"));
        assertTrue(view.getDataString().endsWith("letter.pdf"));
    }
}
