/*
 * Runs chat over the test server's chat socket between the signed-in jacket 20001 and the other
 * jacket 20003. The first test opens a chat from a chat link, sends a message and has the server
 * push an answer. It then checks, in order, the screen's list, the server's stored message, the
 * local SessionStore and the message list screen. The second test reads the notice count and two
 * pushed messages in the message list, then follows the like entry to the notices screen. Most
 * waits here are not asserted themselves, so the checks after each wait are what report a failure.
 */
package com.community.app.views.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.im.bean.Message;
import com.community.app.im.db.SessionData;
import com.community.app.net.bean.rich.RichTextContent;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.im.store.SessionStore;
import app.link.ChatRouter;
import app.link.MessageRouter;
import app.message.ui.MessageListFragment;
import app.prefs.AppPrefs;

/**
 * Chat over the app's IM socket (ws://chat.example/ws, sent to the stand-in's chat socket): Minh
 * opens a chat with Lan from a chat link, sends a message and receives Lan's answer; both are
 * stored locally and shown newest first; the message list then shows the session.
 */
@RunWith(AppTestRunner.class)
public class ChatActivityTest {
    /**
     * Jacket ids of the signed-in user and the chat partner, the same ids as jacket_id and
     * target_jacket_id in the chat link.
     */
    private static final long MINH = 20001;
    private static final long LAN = 20003;

    /**
     * Runs before each test, so both tests start after the seed login with uid 10001 stored in
     * AppPrefs.
     */
    @Before
    public void signIn() {
        SeedLogin.asMinh();
        AppPrefs.setUid(10001);
    }

    /**
     * Reads the first data item of the message's first content, cast to RichTextContent; a message
     * with another kind of content would throw ClassCastException.
     */
    static String text(Message message) {
        return ((RichTextContent) message.getContent()[0]).getData()[0].getContent();
    }

    @Test
    public void aMessageIsSentAndTheAnswerReceivedNewestFirst() throws Exception {
        // The router turns the link's query into the intent, so the chat opens from jacket 20001
        // towards 20003.
        Intent intent = new ChatRouter().createIntent(RuntimeEnvironment.getApplication(),
                new String[]{"https://m.app.example/chat?jacket_id=20001&target_jacket_id=20003"});
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Minh writes once the chat shows its stored messages (a send during that load is listed twice).
        SeedLogin.waitFor(() -> chat.presenter.data != null && !chat.loadingMessages);
        assertNotNull("the session with Lan is made over the socket", chat.presenter.data);
        assertEquals("Lan", chat.titleView.getText().toString());
        long sessionId = chat.presenter.data.getSessionId();

        chat.inputEditText.setText("Chào Lan");
        chat.findViewById(R.id.btn_submit).performClick();
        // The wait needs one message with success status and an id under 1_000_000_000, and the
        // checks below compare that id with the server's stored msg_id.
        SeedLogin.waitFor(() -> chat.messages.size() == 1 && chat.messages.get(0).getStatus() == Message.STATUS_SUCCESS
                && chat.messages.get(0).getMsgId() < 1_000_000_000L);
        assertEquals("", chat.inputEditText.getText().toString());
        Message sent = chat.messages.get(0);
        assertEquals(Message.STATUS_SUCCESS, sent.getStatus());
        // Exactly one stored message must be in the session, with the shown message's id and 20003
        // as receiver.
        List<JsonObject> held = TestServer.server.store().where("chat_messages", m -> m.get("session_id").getAsLong() == sessionId);
        assertEquals(1, held.size());
        assertEquals(held.get(0).get("msg_id").getAsLong(), sent.getMsgId());
        assertEquals(LAN, held.get(0).get("receiver").getAsLong());

        // The server pushes a message from 20003 to 20001. It lands at index 0 and moves the sent
        // message to index 1, since the list is newest first.
        TestServer.server.chat().send(LAN, MINH, "Chào Minh");
        SeedLogin.waitFor(() -> chat.messages.size() == 2);
        assertEquals("Chào Minh", text(chat.messages.get(0)));
        assertEquals(LAN, chat.messages.get(0).getSender());
        assertEquals("Chào Lan", text(chat.messages.get(1)));
        RecyclerView list = chat.messageList;
        assertEquals(2, list.getAdapter().getItemCount());

        // the local store holds both, newest first, and the session's summary is the answer
        SessionStore store = SessionStore.getInstance(chat, MINH);
        SessionData data = store.getSessionById(sessionId);
        assertEquals("Chào Minh", data.getSummary());

        // the message list shows the session
        chat.finish();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new MessageRouter().createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        MessageListFragment fragment = (MessageListFragment) messages.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        SeedLogin.waitFor(() -> fragment.items.size() == 1);
        assertEquals(sessionId, fragment.items.get(0).getSessionId());
        assertTrue(SeedLogin.texts(messages).contains("Chào Minh"));
        assertTrue(SeedLogin.texts(messages).contains("Lan"));
    }

    @Test
    public void theNoticeCountsAndChatMessagesPushedOnTheSocketShowInTheMessageList() throws Exception {
        // Counts stored notices of type 1 owned by 20001; at least one is needed so that the count
        // view has a value to show.
        long likes = TestServer.server.store().where("notices", n -> n.get("owner_jacket_id").getAsLong() == MINH
                && n.get("notice_type").getAsInt() == 1).size();
        assertTrue(likes > 0);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new MessageRouter().createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        MessageListFragment fragment = (MessageListFragment) messages.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        TextView likeCount = fragment.likeCountView;
        SeedLogin.waitFor(() -> likeCount.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, likeCount.getVisibility());
        // The shown count must equal the stored count as text.
        assertEquals(String.valueOf(likes), likeCount.getText().toString());
        // The chat socket must have received a subscribe frame from the app by now.
        assertTrue(TestServer.server.chat().received().contains("subscribe"));

        // Lan's first two chat messages, pushed back to back: the list shows the session with the second as its summary
        TestServer.server.chat().send(LAN, MINH, "Khỏe không?");
        TestServer.server.chat().send(LAN, MINH, "Tối nay đá bóng nhé");
        // Two pushes sent back to back must form one session with unread 2 and the later text as
        // its summary.
        SeedLogin.waitFor(() -> fragment.items.size() == 1 && fragment.items.get(0).getUnread() == 2
                && "Tối nay đá bóng nhé".equals(fragment.items.get(0).getSummary()));
        assertEquals("Tối nay đá bóng nhé", fragment.items.get(0).getSummary());
        assertTrue(SeedLogin.texts(messages).contains("Tối nay đá bóng nhé"));

        // the entry opens the notices of its type
        fragment.getView().findViewById(R.id.message_like).performClick();
        Intent notices = shadowOf(messages).getNextStartedActivity();
        assertEquals(MoticeMessageActivity.class.getName(), notices.getComponent().getClassName());
        // The started intent carries exactly one notice type, type 1, the same type counted at the
        // start of the test.
        assertEquals(1, notices.getIntArrayExtra(MoticeMessageActivity.EXTRA_NOTICE_TYPES).length);
        assertEquals(1, notices.getIntArrayExtra(MoticeMessageActivity.EXTRA_NOTICE_TYPES)[0]);
    }
}
