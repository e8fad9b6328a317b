/*
 * Creates and upgrades a per-user SQLite database with two tables, one for session rows and one
 * for message rows, each holding a few queryable fields plus a text data column. The nested column
 * classes supply the table and column names that onCreate and onUpgrade build their CREATE
 * statements from, and that queries elsewhere use as projections. Callers get handles through the
 * open helper, with openReadableDatabase falling back to a writable handle, and release cursors
 * and handles through the null-tolerant close methods.
 */
package app.im.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SessionDbHelper extends SQLiteOpenHelper {

    /**
     * Each user gets a separate database file, so user 42 opens "42_im.db". The schema version is
     * 1, and raising it triggers onUpgrade.
     */
    public SessionDbHelper(Context context, long userId) {
        super(context, userId + "_im.db", null, 1);
    }

    /**
     * A null cursor is allowed, so callers can call this from a finally block even when the query
     * never ran.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(SessionColumns.TABLE_NAME);
        sb.append(" (");
        sb.append(SessionColumns._ID).append(" integer primary key autoincrement,");
        // SQLite gives the declared type "long" NUMERIC affinity, so whole-number values are still
        // stored as integers.
        sb.append(SessionColumns.LAST_MODIFY).append(" long,");
        sb.append(SessionColumns.SESSION_ID).append(" long,");
        sb.append(SessionColumns.SESSION_TYPE).append(" integer,");
        sb.append(SessionColumns.SUMMARY).append(" text,");
        sb.append(SessionColumns.UNREAD).append(" integer,");
        sb.append(SessionColumns.READ_MSG_ID).append(" long,");
        sb.append(SessionColumns.STATUS).append(" integer,");
        sb.append(SessionColumns.DATA).append(" text");
        sb.append(")");
        db.execSQL(sb.toString());

        // The message table has no uniqueness constraint on msg_id. Duplicates are avoided only by
        // the lookup-then-update logic in the store's save method.
        sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(MessageColumns.TABLE_NAME);
        sb.append(" (");
        sb.append(MessageColumns._ID).append(" integer primary key autoincrement,");
        sb.append(MessageColumns.LAST_MODIFY).append(" long,");
        sb.append(MessageColumns.SESSION_ID).append(" long,");
        sb.append(MessageColumns.MSG_ID).append(" long,");
        sb.append(MessageColumns.TIMESTAMP).append(" long,");
        sb.append(MessageColumns.SENDER).append(" long,");
        sb.append(MessageColumns.STATUS).append(" integer,");
        sb.append(MessageColumns.DATA).append(" text");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Any version change drops both tables and recreates them empty, so all stored sessions and
     * messages are lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Integer.valueOf(oldVersion);
        db.execSQL("DROP TABLE IF EXISTS " + SessionColumns.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MessageColumns.TABLE_NAME);

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(SessionColumns.TABLE_NAME);
        sb.append(" (");
        sb.append(SessionColumns._ID).append(" integer primary key autoincrement,");
        sb.append(SessionColumns.LAST_MODIFY).append(" long,");
        sb.append(SessionColumns.SESSION_ID).append(" long,");
        sb.append(SessionColumns.SESSION_TYPE).append(" integer,");
        sb.append(SessionColumns.SUMMARY).append(" text,");
        sb.append(SessionColumns.UNREAD).append(" integer,");
        sb.append(SessionColumns.READ_MSG_ID).append(" long,");
        sb.append(SessionColumns.STATUS).append(" integer,");
        sb.append(SessionColumns.DATA).append(" text");
        sb.append(")");
        db.execSQL(sb.toString());

        sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(MessageColumns.TABLE_NAME);
        sb.append(" (");
        sb.append(MessageColumns._ID).append(" integer primary key autoincrement,");
        sb.append(MessageColumns.LAST_MODIFY).append(" long,");
        sb.append(MessageColumns.SESSION_ID).append(" long,");
        sb.append(MessageColumns.MSG_ID).append(" long,");
        sb.append(MessageColumns.TIMESTAMP).append(" long,");
        sb.append(MessageColumns.SENDER).append(" long,");
        sb.append(MessageColumns.STATUS).append(" integer,");
        sb.append(MessageColumns.DATA).append(" text");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Null-tolerant like closeCursor.
     */
    public void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    /**
     * Tries a readable handle first. A writable handle is requested only when that attempt threw a
     * SQLiteException. An exception from the fallback call is not caught here.
     */
    public SQLiteDatabase openReadableDatabase() {
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (database != null) {
            return database;
        }
        database = getWritableDatabase();
        return database;
    }

    /**
     * BaseColumns supplies _ID. COLUMNS lists every session column in CREATE order and is the
     * projection that the store's session queries pass, so toSessionData can find each column by
     * name.
     */
    public static class SessionColumns implements BaseColumns {

        public static final String DATA = "data";

        public static final String UNREAD = "unread";

        public static final String READ_MSG_ID = "read_msg_id";

        public static final String STATUS = "status";

        public static final String SESSION_TYPE = "session_type";

        public static final String SUMMARY = "summary";

        public static final String SESSION_ID = "session_id";

        public static final String LAST_MODIFY = "last_modify";

        public static final String TABLE_NAME = "session";

        public static final String[] COLUMNS = new String[]{
                _ID,
                LAST_MODIFY,
                SESSION_ID,
                SESSION_TYPE,
                SUMMARY,
                UNREAD,
                READ_MSG_ID,
                STATUS,
                DATA,
        };
    }

    /**
     * Column names for the message table; _ID again comes from BaseColumns.
     */
    public static class MessageColumns implements BaseColumns {

        public static final String LAST_MODIFY = "last_modify";

        public static final String TABLE_NAME = "message";

        public static final String DATA = "data";

        public static final String STATUS = "status";

        public static final String SENDER = "sender";

        public static final String TIMESTAMP = "timestamp";

        public static final String MSG_ID = "msg_id";

        public static final String SESSION_ID = "session_id";

        /**
         * The full message projection, in the same order as the CREATE statement.
         */
        public static final String[] COLUMNS = new String[]{
                _ID,
                LAST_MODIFY,
                SESSION_ID,
                MSG_ID,
                TIMESTAMP,
                SENDER,
                STATUS,
                DATA,
        };
    }

    /** The message table's columns under the name the message loader uses. */
    public static class MessageTable extends MessageColumns {
    }
}
