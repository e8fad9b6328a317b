/*
 * Keeps one store per user id that reads and writes IM sessions and messages in that user's SQLite
 * database through SessionDbHelper. Sessions and messages are stored as Gson JSON in a data
 * column, alongside a few columns used for lookup and ordering. The save methods do a lookup
 * followed by an update or an insert. Saving a message also refreshes its session's summary
 * through updateSummary, which bumps last_modify and so changes the newest-first order of
 * getSessions. Every public database method first calls openDb and returns -1, null or an empty
 * list when no handle could be obtained.
 */
package app.im.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.community.app.im.bean.Message;
import com.community.app.im.bean.Session;
import com.community.app.im.db.SessionData;
import com.community.app.net.bean.PostMedia;
import com.xb.community.R;

import app.common.util.CommonUtils;
import app.net.http.JsonResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionStore {

    /**
     * Maps a user id to its store. Entries are created lazily under the class lock and are never
     * removed, so each store lives for the rest of the process.
     */
    public static Map<Long, SessionStore> instances;

    public final long userId;
    public SessionDbHelper dbHelper;
    public SQLiteDatabase database;
    public Context context;

    /**
     * Only the application context is kept, so the store does not hold on to the caller's
     * component.
     */
    public SessionStore(Context context, long userId) {
        this.context = context.getApplicationContext();
        this.userId = userId;
        dbHelper = new SessionDbHelper(context.getApplicationContext(), userId);
    }

    /**
     * Repeated calls with the same userId return the same instance. The context given on the first
     * call is the one that store keeps.
     */
    public static SessionStore getInstance(Context context, long userId) {
        synchronized (SessionStore.class) {
            if (instances == null) {
                instances = new HashMap<Long, SessionStore>();
            }
            SessionStore instance = instances.get(userId);
            if (instance == null) {
                instance = new SessionStore(context, userId);
                instances.put(userId, instance);
            }
            return instance;
        }
    }

    public static Message parseMessage(Cursor cursor) {
        return toMessage(cursor);
    }

    /**
     * Reuses the current handle while it is open; otherwise it asks the helper for a writable one
     * and reports whether the field is now non-null.
     */
    public final boolean openDb() {
        if (database == null || !database.isOpen()) {
            try {
                database = dbHelper.getWritableDatabase();
                String logMessage = "openDb: " + userId;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return !(database == null);
    }

    /**
     * Reads columns by name, so the cursor must include every session column (the COLUMNS
     * projection). Returns null when the data column is null or fails to parse as a Session. The
     * session_type column is not copied into the result.
     */
    public static SessionData toSessionData(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(SessionDbHelper.SessionColumns._ID));
        long sessionId = cursor.getLong(cursor.getColumnIndex(SessionDbHelper.SessionColumns.SESSION_ID));
        long lastModify = cursor.getLong(cursor.getColumnIndex(SessionDbHelper.SessionColumns.LAST_MODIFY));
        int status = cursor.getInt(cursor.getColumnIndex(SessionDbHelper.SessionColumns.STATUS));
        int unread = cursor.getInt(cursor.getColumnIndex(SessionDbHelper.SessionColumns.UNREAD));
        long readMsgId = cursor.getLong(cursor.getColumnIndex(SessionDbHelper.SessionColumns.READ_MSG_ID));
        String summary = cursor.getString(cursor.getColumnIndex(SessionDbHelper.SessionColumns.SUMMARY));
        String dataString = cursor.getString(cursor.getColumnIndex(SessionDbHelper.SessionColumns.DATA));
        try {
            Session session = JsonResponseParser.gson.fromJson(dataString, Session.class);
            if (session != null) {
                SessionData sessionData = new SessionData();
                sessionData.setId(id);
                sessionData.setSessionId(sessionId);
                sessionData.setLastModifed(lastModify);
                sessionData.setStatus(status);
                sessionData.setSummary(summary);
                sessionData.setUnread(unread);
                sessionData.setReadMsgId(readMsgId);
                sessionData.setSession(session);
                return sessionData;
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Inserts or updates the session row keyed by session_id. Returns -1 with no database, 0 on a
     * serialization or SQL failure, and otherwise the row's _id. It is synchronized so that two
     * threads cannot both see no row and both insert.
     */
    public synchronized long saveSession(Session session) {
        if (!openDb()) {
            return -1;
        }
        String data = null;
        try {
            data = JsonResponseParser.gson.toJson(session);
        } catch (Exception e) {
            // ignore
            return 0;
        }
        long sessionId = session.getSessionId();
        ContentValues values = new ContentValues();
        values.put(SessionDbHelper.SessionColumns.SESSION_ID, sessionId);
        values.put(SessionDbHelper.SessionColumns.SESSION_TYPE, session.getSessionType());
        // Every save resets status to 0. The summary, unread and read_msg_id columns are not
        // touched here.
        values.put(SessionDbHelper.SessionColumns.STATUS, 0);
        values.put(SessionDbHelper.SessionColumns.DATA, data);
        Cursor cursor = null;
        try {
            // An empty projection selects all columns, which is what lets _ID be read from this
            // cursor below.
            cursor = database.query(SessionDbHelper.SessionColumns.TABLE_NAME,
                    new String[0], SessionDbHelper.SessionColumns.SESSION_ID + " = ?",
                    new String[]{String.valueOf(sessionId)}, null, null, null);
            // The update applies to every row with this session_id, and the returned id is the
            // first matching row's _id. last_modify is not changed on this path, so re-saving a
            // session does not move it in the list.
            if (cursor.getCount() > 0) {
                database.update(SessionDbHelper.SessionColumns.TABLE_NAME, values,
                        SessionDbHelper.SessionColumns.SESSION_ID + " = ?", new String[]{String.valueOf(sessionId)});
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex(SessionDbHelper.SessionColumns._ID));
                return id;
            } else {
                // last_modify is set only on insert, so a new session sorts by its creation time
                // until updateSummary bumps it.
                values.put(SessionDbHelper.SessionColumns.LAST_MODIFY, System.currentTimeMillis());
                long id = database.insertOrThrow(SessionDbHelper.SessionColumns.TABLE_NAME, null, values);
                return id;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Also sets last_modify to now, which moves the session to the top of getSessions and
     * getSessionByType results. Returns sessionId even when no row matched, and 0 on a SQL error.
     */
    public long updateSummary(long sessionId, String summary) {
        if (!openDb()) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(SessionDbHelper.SessionColumns.SUMMARY, summary);
        values.put(SessionDbHelper.SessionColumns.LAST_MODIFY, System.currentTimeMillis());
        try {
            database.update(SessionDbHelper.SessionColumns.TABLE_NAME, values,
                    SessionDbHelper.SessionColumns.SESSION_ID + " = ?", new String[]{String.valueOf(sessionId)});
            return sessionId;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A negative argument leaves that column unchanged. For example, updateUnread(7, 0, -1) clears
     * the unread count and keeps read_msg_id. Returns the number of rows updated.
     */
    public int updateUnread(long sessionId, int unread, long readMsgId) {
        if (!openDb()) {
            return -1;
        }
        ContentValues values = new ContentValues();
        if (unread >= 0) {
            values.put(SessionDbHelper.SessionColumns.UNREAD, unread);
        }
        if (readMsgId >= 0) {
            values.put(SessionDbHelper.SessionColumns.READ_MSG_ID, readMsgId);
        }
        try {
            int updateCount = database.update(SessionDbHelper.SessionColumns.TABLE_NAME, values, SessionDbHelper.SessionColumns.SESSION_ID + " = ?", new String[]{String.valueOf(sessionId)});
            return updateCount;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * If several rows share the session_id, the most recently modified one is returned. Returns
     * null when there is no row, the row does not parse, or the query fails.
     */
    public SessionData getSessionById(long sessionId) {
        if (!openDb()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(SessionDbHelper.SessionColumns.TABLE_NAME,
                    SessionDbHelper.SessionColumns.COLUMNS, SessionDbHelper.SessionColumns.SESSION_ID + " = ?",
                    new String[]{String.valueOf(sessionId)}, null, null, SessionDbHelper.SessionColumns.LAST_MODIFY + " DESC");
            if (cursor.moveToFirst()) {
                return toSessionData(cursor);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Returns the most recently modified session of the given type, or null.
     */
    public SessionData getSessionByType(int sessionType) {
        if (!openDb()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(SessionDbHelper.SessionColumns.TABLE_NAME,
                    SessionDbHelper.SessionColumns.COLUMNS, SessionDbHelper.SessionColumns.SESSION_TYPE + " = ?",
                    new String[]{String.valueOf(sessionType)}, null, null, SessionDbHelper.SessionColumns.LAST_MODIFY + " DESC");
            if (cursor.moveToFirst()) {
                return toSessionData(cursor);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Replaces the shared database field with the helper's readable-or-writable handle before
     * querying. Rows that do not parse are skipped, and the result is ordered newest first.
     * Callers always get a list, never null.
     */
    public List<SessionData> getSessions() {
        if (!openDb()) {
            return new ArrayList<SessionData>();
        }
        List<SessionData> result = new ArrayList<SessionData>();
        Cursor cursor = null;
        try {
            database = dbHelper.openReadableDatabase();
            cursor = database.query(SessionDbHelper.SessionColumns.TABLE_NAME,
                    SessionDbHelper.SessionColumns.COLUMNS, null, null, null, null, SessionDbHelper.SessionColumns.LAST_MODIFY + " DESC");
            while (cursor.moveToNext()) {
                SessionData sesssionData = toSessionData(cursor);
                if (sesssionData != null) {
                    result.add(sesssionData);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Upserts a message row and returns its _id, or -1 when there is no database or the SQL fails,
     * and 0 when serialization fails. The existing row is looked up by the msgId argument, while
     * the msg_id value written comes from message.getMsgId().
     */
    public synchronized long saveMessage(long sessionId, long msgId, Message message) {
        if (!openDb()) {
            return -1;
        }
        String data = null;
        try {
            data = JsonResponseParser.gson.toJson(message);
        } catch (Exception e) {
            // ignore
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(SessionDbHelper.MessageColumns.SESSION_ID, sessionId);
        values.put(SessionDbHelper.MessageColumns.MSG_ID, message.getMsgId());
        values.put(SessionDbHelper.MessageColumns.TIMESTAMP, message.getTimestamp());
        values.put(SessionDbHelper.MessageColumns.SENDER, message.getSender());
        values.put(SessionDbHelper.MessageColumns.LAST_MODIFY, System.currentTimeMillis());
        values.put(SessionDbHelper.MessageColumns.STATUS, message.getStatus());
        values.put(SessionDbHelper.MessageColumns.DATA, data);
        Cursor cursor = null;
        try {
            // Reassigns the shared handle to a writable one before the query and the write.
            database = dbHelper.getWritableDatabase();
            cursor = database.query(SessionDbHelper.MessageColumns.TABLE_NAME,
                    new String[0], SessionDbHelper.MessageColumns.MSG_ID + " = ?",
                    new String[]{String.valueOf(msgId)}, null, null, null);
            long resultId = -1;
            if (cursor.getCount() > 0) {
                database.update(SessionDbHelper.MessageColumns.TABLE_NAME, values,
                        SessionDbHelper.MessageColumns.MSG_ID + " = ?", new String[]{String.valueOf(msgId)});
                cursor.moveToFirst();
                resultId = cursor.getInt(cursor.getColumnIndex(SessionDbHelper.MessageColumns._ID));
            } else {
                resultId = database.insertOrThrow(SessionDbHelper.MessageColumns.TABLE_NAME, null, values);
            }
            // The summary is refreshed only when the session row already exists. Joined text
            // content is used first. With no text, a video as the first media gives the video
            // label and any other media gives the image label. When there is no text and no media,
            // the old summary and last_modify stay as they are.
            SessionData sessionData = getSessionById(sessionId);
            if (sessionData != null) {
                String content = CommonUtils.joinTextContents(message.getContent());
                if (TextUtils.isEmpty(content)) {
                    PostMedia[] medias = CommonUtils.toPostMediaArray(message.getContent());
                    if (medias.length > 0 && medias[0].isVideo()) {
                        content = context.getResources().getString(R.string.chat_message_video);
                    } else if (medias.length > 0) {
                        content = context.getResources().getString(R.string.chat_message_image);
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    updateSummary(sessionId, content);
                }
            }
            return resultId;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeCursor(cursor);
        }
        // Reached only after a SQLiteException. A failure inside the summary update is caught by
        // updateSummary itself and does not change resultId.
        return -1;
    }

    /**
     * The _id and status columns override whatever the JSON held, because status can change in the
     * row without the data being rewritten. Any exception, including a null parse result from null
     * data, makes this return null.
     */
    public static Message toMessage(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(SessionDbHelper.MessageColumns._ID));
        int status = cursor.getInt(cursor.getColumnIndex(SessionDbHelper.MessageColumns.STATUS));
        String data = cursor.getString(cursor.getColumnIndex(SessionDbHelper.MessageColumns.DATA));
        try {
            Message message = JsonResponseParser.gson.fromJson(data, Message.class);
            message.setId(id);
            message.setStatus(status);
            return message;
        } catch (Exception e) {
        }
        return null;
    }
}
