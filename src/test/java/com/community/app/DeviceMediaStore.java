/*
 * Acts as the device's media store under the "media" authority, keeping rows in memory with one
 * table per content path. Adding a picture or video writes its bytes to a file, then inserts a row
 * whose _data points at that file. Each insert also registers stream suppliers on Robolectric's
 * content resolver, so opening the item's uri reads or writes that file. Queries return rows in
 * insertion order unless a sort column is given. A trailing numeric path segment addresses one row
 * in the table named by the rest of the path.
 */
package com.community.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test help: the device's media store (Robolectric's has none), holding the rows and files a test
 * puts there as a device would hold them (pictures, videos, the camera's and the app's saved
 * images). Rows of one table per content path, each with its file under _data.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Keyed by the uri's path without its trailing id, e.g. "external/images/media" for the
     * external images uri; LinkedHashMap keeps rows in insertion order.
     */
    private final Map<String, Map<Long, ContentValues>> tables = new LinkedHashMap<>();
    /**
     * A single counter for all tables, so ids are unique across the whole store; the first insert
     * gets 1.
     */
    private long nextId = 1;

    /** Registers the store under the "media" authority of this test's device. */
    public static DeviceMediaStore install() {
        // Creating the provider with the authority registers it with the resolver, so the app's
        // media queries reach this instance.
        return Robolectric.buildContentProvider(DeviceMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    /** A picture in the folder {@code bucket}, added {@code dateAdded} seconds after the epoch. */
    public Uri addImage(String name, String bucket, long dateAdded, byte[] data) throws IOException {
        // Every image row gets image/png whatever the bytes hold; a duration of 0 leaves out the
        // DURATION column.
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, bucket, dateAdded, "image/png", data, 0);
    }

    public Uri addVideo(String name, String bucket, long dateAdded, long durationMs, byte[] data) throws IOException {
        // A duration of 0 or less leaves out DURATION, as add only stores positive values.
        return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, bucket, dateAdded, "video/mp4", data, durationMs);
    }

    private Uri add(Uri table, String name, String bucket, long dateAdded, String mime, byte[] data, long durationMs)
            throws IOException {
        // The file goes to <external files dir>/DCIM/<bucket>/<name>, and Files.write replaces an
        // existing file of that name.
        File file = new File(new File(getContext().getExternalFilesDir(null), "DCIM/" + bucket), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Stored as a Long, so a sort on size reads it with getAsLong.
        values.put(MediaStore.MediaColumns.SIZE, (long) data.length);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, bucket);
        if (durationMs > 0) {
            values.put(MediaStore.MediaColumns.DURATION, durationMs);
        }
        // _data is already set here, so insert keeps this file rather than choosing one.
        return insert(table, values);
    }

    /** The rows of a table (e.g. MediaStore.Images.Media.EXTERNAL_CONTENT_URI). */
    public List<ContentValues> rows(Uri table) {
        // The list is new, but its ContentValues are the stored rows, so editing one changes the
        // store.
        return new ArrayList<>(table(table).values());
    }

    /** The file a row's content is kept in. */
    public File file(Uri uri) {
        ContentValues row = table(uri).get(ContentUris.parseId(uri));
        // An id with no row gives null rather than a file.
        return row == null ? null : new File(row.getAsString(MediaStore.MediaColumns.DATA));
    }

    private Map<Long, ContentValues> table(Uri uri) {
        List<String> segments = new ArrayList<>(uri.getPathSegments());
        // Dropping a numeric last segment maps an item uri such as .../images/media/3 to the same
        // table as .../images/media.
        if (!segments.isEmpty() && segments.get(segments.size() - 1).matches("\\d+")) {
            segments.remove(segments.size() - 1);
        }
        // Unknown paths get an empty table on first use, so a query on any path returns a cursor
        // rather than failing.
        return tables.computeIfAbsent(String.join("/", segments), k -> new LinkedHashMap<>());
    }

    private static Long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        // Null for a table uri, which query reads as "every row" and update, delete and getType
        // find no row for.
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        // With no id, every row of the table matches.
        Long id = idOf(uri);
        List<ContentValues> found = new ArrayList<>();
        for (Map.Entry<Long, ContentValues> row : table(uri).entrySet()) {
            if (id == null || id.equals(row.getKey())) {
                found.add(row.getValue());
            }
        }
        // Only the first word names the column and a second word DESC reverses the order. A
        // missing value, or one getAsLong cannot read, counts as 0. "date_added DESC" lists the
        // newest first, and ties keep insertion order because List.sort is stable.
        if (sortOrder != null && sortOrder.trim().split("\\s+").length > 0) {
            String[] order = sortOrder.trim().split("\\s+");
            boolean desc = order.length > 1 && order[1].equalsIgnoreCase("DESC");
            found.sort((a, b) -> {
                int c = Long.compare(a.getAsLong(order[0]) == null ? 0 : a.getAsLong(order[0]),
                        b.getAsLong(order[0]) == null ? 0 : b.getAsLong(order[0]));
                return desc ? -c : c;
            });
        }
        // Without a projection, the columns are the first row's keys. An empty result gives only
        // an _id column, and a row lacking a column yields null.
        String[] columns = projection != null ? projection
                : found.isEmpty() ? new String[]{MediaStore.MediaColumns._ID} : found.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        // The caller's values are copied, so later changes to them leave the stored row alone.
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.MediaColumns._ID, id);
        // Without _data, the file is named by DISPLAY_NAME or else the id, in RELATIVE_PATH or
        // else DCIM/Camera. For example, id 7 with neither set goes to DCIM/Camera/7; the file
        // itself appears only when written.
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            String name = row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                    ? row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : String.valueOf(id);
            File dir = new File(getContext().getExternalFilesDir(null), row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                    ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : "DCIM/Camera");
            dir.mkdirs();
            row.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        }
        table(uri).put(id, row);
        Uri item = ContentUris.withAppendedId(uri, id);
        // The row's content is read and written as its file (this host cannot close a descriptor
        // a provider hands out).
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        ShadowContentResolver resolver = Shadow.extract(getContext().getContentResolver());
        // A file that cannot be opened makes the supplier return null.
        resolver.registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        resolver.registerInputStreamSupplier(item, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        });
        return item;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = table(uri).get(idOf(uri));
        // A table uri or an unknown id changes nothing and reports 0 rows.
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the row goes; its file and the stream suppliers registered at insert stay.
        return table(uri).remove(idOf(uri)) != null ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = table(uri).get(idOf(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }
}
