/*
 * Saves, updates and loads post drafts in the post_draft table, storing each PublishTaskBean as
 * Gson JSON in the data column. save inserts a new row when the id is zero or negative and
 * otherwise updates the row, returning the row id, or 0 on failure. loadAll returns drafts newest
 * first and skips rows whose JSON does not parse. Each operation opens its own database handle and
 * closes it in a finally block.
 */
package draft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.community.app.views.postcreate.PublishTaskBean;

import app.net.http.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

public class DraftStore {

    public DraftDbHelper dbHelper;

    public DraftStore(Context context) {
        dbHelper = new DraftDbHelper(context);
    }

    /**
     * 保存草稿
     */
    public long save(long id, PublishTaskBean task) {
        String data = null;
        try {
            data = JsonResponseParser.gson.toJson(task);
        } catch (Exception e) {
            // A serialization failure returns 0, the same value as a database failure.
            return 0;
        }
        ContentValues cv = new ContentValues();
        cv.put("last_modify", System.currentTimeMillis());
        // Every save resets status to 0, including updates of a row whose status updateStatus
        // changed.
        cv.put("status", 0);
        cv.put("data", data);
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            // Positive ids are updated in place, and that same id is returned whether or not a row
            // matched.
            if (id > 0) {
                database.update("post_draft", cv, "_id = ?", new String[] { String.valueOf(id) });
            } else {
                // insertOrThrow throws instead of returning -1, so an id returned from this branch
                // is a real row id.
                id = database.insertOrThrow("post_draft", null, cv);
            }
            return id;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // Runs before the value from the try is returned, so every save closes its handle.
            dbHelper.closeDatabase(database);
        }
        return 0;
    }

    /**
     * 更新草稿状态
     */
    public boolean updateStatus(long id, int status) {
        ContentValues cv = new ContentValues();
        // Only status changes; last_modify stays as it was, so the list order is unaffected.
        cv.put("status", status);
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.update("post_draft", cv, "_id = ?", new String[] { String.valueOf(id) });
        } catch (SQLiteException e) {
            e.printStackTrace();
            // Returns false only on a SQLite exception; updating an id with no row still returns
            // true.
            return false;
        } finally {
            dbHelper.closeDatabase(database);
        }
        return true;
    }

    public List<PostDraft> loadAll() {
        List<PostDraft> drafts = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getDatabase();
            // Newest first by last_modify, using the readable-first handle because loading only
            // queries.
            cursor = database.query("post_draft", DraftDbHelper.DraftColumns.projection, null, null, null,
                    null, "last_modify DESC");
            while (cursor.moveToNext()) {
                PostDraft draft = cursorToDraft(cursor);
                if (draft != null) {
                    drafts.add(draft);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeCursor(cursor);
            dbHelper.closeDatabase(database);
        }
        // Returns an empty list, not null, when the table is empty or the query fails.
        return drafts;
    }

    /**
     * Returns null when data is null or does not parse as a PublishTaskBean, which lets loadAll
     * skip the row.
     */
    public final PostDraft cursorToDraft(Cursor cursor) {
        // _id is read as an int and widened into the long id field.
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        long last_modify = cursor.getLong(cursor.getColumnIndex("last_modify"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        String data = cursor.getString(cursor.getColumnIndex("data"));
        try {
            PublishTaskBean task = JsonResponseParser.gson.fromJson(data, PublishTaskBean.class);
            if (task != null) {
                PostDraft draft = new PostDraft();
                draft.id = id;
                draft.lastModified = last_modify;
                draft.publishTaskBean = task;
                draft.status = status;
                return draft;
            }
        } catch (Exception e) {
        }
        return null;
    }

}
