/*
 * Reads the newest messages of one chat session from the local database and emits them as a single
 * list. On subscribe it gets the store for the local user, queries up to 20 rows ordered newest
 * first, parses each row and drops those that fail to parse. Apart from non-SQLite exceptions, the
 * emitter gets one list followed by completion; when the database cannot be opened or the query
 * fails, that list is empty or partial rather than an error.
 */
package app.message.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.community.app.im.bean.Message;
import com.community.app.views.message.ChatActivity;

import app.im.store.SessionDbHelper;
import app.im.store.SessionStore;
import app.prefs.AppPrefs;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class MessageLoader implements ObservableOnSubscribe<List<Message>> {

    public final ChatActivity chatActivity;
    public final long sessionId;

    public MessageLoader(ChatActivity chatActivity, long sessionId) {
        this.chatActivity = chatActivity;
        this.sessionId = sessionId;
    }

    @Override
    public void subscribe(ObservableEmitter<List<Message>> emitter) throws Exception {
        SessionStore sessionStore = SessionStore.getInstance(chatActivity.getContext(), AppPrefs.getJacketId());
        long sessionId = this.sessionId;
        List<Message> messages = new ArrayList<>();
        if (sessionStore.openDb()) {
            Cursor cursor = null;
            try {
                // Ordering by msg_id after timestamp gives messages with equal timestamps a fixed
                // order.
                sessionStore.database = sessionStore.dbHelper.openReadableDatabase();
                // newest 20 messages of the session
                cursor = sessionStore.database.query("message", SessionDbHelper.MessageTable.COLUMNS, "session_id = ?",
                        new String[]{String.valueOf(sessionId)}, null, null,
                        "timestamp DESC, msg_id DESC", String.valueOf(20));
                while (cursor.moveToNext()) {
                    Message message = SessionStore.parseMessage(cursor);
                    // Rows that parseMessage cannot turn into a Message are dropped, so fewer than
                    // 20 may be returned.
                    if (message != null) {
                        messages.add(message);
                    }
                }
            } catch (SQLiteException e) {
                // Query errors are only logged; the messages read so far are still emitted below.
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an error.
                sessionStore.dbHelper.closeCursor(cursor);
            }
        }
        emitter.onNext(messages);
        emitter.onComplete();
    }
}
