/*
 * SQLite helper for one post_draft table that stores serialized draft data with a last-modified
 * time, post id and status. The schema is created on first open, and any version change drops and
 * recreates the table, discarding stored drafts. getDatabase prefers a readable handle and falls
 * back to a writable one. The close helpers accept null, so callers can close unconditionally in
 * finally blocks.
 */
package draft;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DraftDbHelper extends SQLiteOpenHelper {
    public static class DraftColumns implements BaseColumns {
        /**
         * Columns fetched by queries; cursorToDraft looks them up by name, so their order here
         * does not matter.
         */
        public static final String[] projection = {
                _ID,
                "last_modify",
                "post_id",
                "status",
                "data"
        };
    }

    public DraftDbHelper(Context context) {
        // Version 1; raising it triggers onUpgrade, which deletes all drafts.
        super(context, "post_draft.db", null, 1);
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE post_draft (" +
                "_id integer primary key autoincrement," +
                "last_modify long," +
                "post_id long," +
                "status integer," +
                "data text)");
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreates the same schema as onCreate, so both statements must change together when
        // columns change.
        db.execSQL("DROP TABLE IF EXISTS post_draft");
        db.execSQL("CREATE TABLE post_draft (" +
                                       "_id integer primary key autoincrement," +
                                       "last_modify long," +
                                       "post_id long," +
                                       "status integer," +
                                       "data text)");
    }

    public void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }

    public SQLiteDatabase getDatabase() {
        SQLiteDatabase database = null;
        try {
            database = getReadableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (database != null) {
            return database;
        }
        // Reached only when the readable attempt threw; an exception from this call is not caught
        // here.
        return getWritableDatabase();
    }
}
