package com.renvolio.energy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.grppl.android.shell.CMBeon2.R;
import com.renvolio.energy.AppHost;
import com.renvolio.energy.common.widget.EmailValidationEditText;
import com.renvolio.energy.dashboard.DashboardActivity;
import com.renvolio.energy.pushnotifications.EonFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static AppHost openCategory(AppHost app, String category) {
        app.drawer(R.id.navigation_contact).clickText(category);
        return app.until(() -> app.shows(R.id.cta_1_subtext)).run(1000);
    }

    // CHAT-4: from the renewal page's "Start a chat": a wrong e-mail keeps the form; then the chat is
    // requested, the agent (played here) joins and writes, types, the customer answers; leaving the
    // screen and coming back resumes the same chat with its transcript.
    @Test
    public void chat4LiveChatWithTheAgent() throws Exception {
        AppHost app = AppHost.logIn("sarah.credit", "Renvolio1");
        openCategory(app, "Renewal quote").click(R.id.cta_1_container);
        app.top(ChatActivity.class);
        assertTrue(app.texts(), app.texts().startsWith("Live chat | Sarah | Credit | sarah@example.com"));

        ((EmailValidationEditText) app.find(R.id.email)).setText("sarah@");
        app.click(R.id.send_msg_button);
        assertTrue(app.shows(R.id.send_msg_button));
        assertEquals("[]", agent("chats"));

        ((EmailValidationEditText) app.find(R.id.email)).setText("sarah@example.com");
        app.click(R.id.send_msg_button).run(2000);
        String chats = agent("chats");
        assertTrue(chats, chats.contains("\"async\":false") && chats.contains("\"connected\":true"));
        assertTrue(chats, chats.contains("\"emailAddress\":\"sarah@example.com\"") && chats.contains("\"mobileAccountRef\":\"850000000001\""));

        agent("join?chat=1&nickname=Sam");
        agent("say?chat=1&text=Hello%20Sarah");
        app.until(() -> app.texts().contains("Sam | Hello Sarah"));
        agent("typing?chat=1&on=true");
        app.until(() -> app.shows(R.id.typing_view));
        app.type(R.id.edittext_chatbox, "When does my tariff end?").click(R.id.button_chatbox_send).run(1000);
        assertTrue(agent("chats"), agent("chats").contains("\"text\":\"When does my tariff end?\",\"from\":{\"type\":\"Client\""));

        app.back();
        assertTrue(app.texts(), app.texts().startsWith("What would you like to do? | View dashboard | Cancel | End chat"));
        app.clickText("View dashboard");
        app.top(DashboardActivity.class);
        agent("say?chat=1&text=On%2030%20January");
        openCategory(app, "Renewal quote").click(R.id.cta_1_container);
        assertTrue(app.texts(), app.texts().startsWith("Would you like to start a live chat with an adviser?"));
        app.clickText("Start chat");
        app.top(ChatActivity.class);
        app.until(() -> app.texts().contains("On 30 January"));
        assertTrue(app.texts(), app.texts().contains("Sam | Hello Sarah"));
        assertTrue(agent("chats"), agent("chats").startsWith("[{\"chat\":1,"));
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
        String chats = agent("chats");
        assertTrue(chats, chats.contains("\"async\":true") && chats.contains("\"subject\":\"BILL\"") && chats.contains("Why is my bill higher?"));

        app.click(R.id.my_dashboard);
        app.top(DashboardActivity.class);
        assertTrue(app.texts(), app.texts().startsWith("Secure messages | New message: My bill | View messages"));

        agent("join?chat=1&nickname=Ann");
        agent("say?chat=1&text=It%20was%20a%20cold%20month");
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
}
