package draft;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.community.app.AppTestRunner;

@RunWith(AppTestRunner.class)
public class DraftDbHelperTest {
    @Test
    public void storesDraftsUnderItsProjectionAndDropsThemOnUpgrade() {
        DraftDbHelper helper = new DraftDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("last_modify", 7L);
        values.put("post_id", 42L);
        values.put("status", 1);
        values.put("data", "{\"content\":\"hi\"}");
        db.insert("post_draft", null, values);

        Cursor cursor = helper.getDatabase().query("post_draft", DraftDbHelper.DraftColumns.projection, null, null, null, null, null);
        cursor.moveToFirst();
        assertEquals(42L, cursor.getLong(2));
        assertEquals("{\"content\":\"hi\"}", cursor.getString(4));
        helper.closeCursor(cursor);

        helper.onUpgrade(db, 1, 2);
        Cursor after = db.query("post_draft", DraftDbHelper.DraftColumns.projection, null, null, null, null, null);
        assertEquals(0, after.getCount());
        helper.closeCursor(after);
        helper.closeDatabase(db);
    }
}
