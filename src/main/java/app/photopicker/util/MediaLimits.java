/*
 * Holds the picker limits as mutable statics and turns media store rows into folders.
 * loadImageFolders and loadVideoFolders each build a projection and hand it to load, which queries
 * newest first, makes a MediaItem per row, adds it to the all-items folder and then to its
 * bucket's folder. The returned map keeps insertion order, with the all-items folder first.
 */
package app.photopicker.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.photopicker.model.Folder;
import app.photopicker.model.MediaItem;
import com.welrirel.photopicker.PhotoPickerActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The picker's limits (global to later pickers, see PhotoPickerActivity.newIntent) and its media
 * store loading: the folders of pictures or videos, keyed by bucket name, plus the all-items
 * folder under PhotoPickerActivity.allFolderName. Items come newest first.
 */
public class MediaLimits {
    public static int maxCount = 9;
    public static int maxWidth = 0;
    public static int maxHeight = 0;
    /** largest video, KB (50 MB) */
    public static int maxSize = 50 * 1024;
    /** shortest and longest video, seconds */
    public static int minDuration = 3;
    public static int maxDuration = 5 * 60;
    /** the same limits under the names the grid's click handler reads */
    public static int maxVideoSizeKb = maxSize;
    public static int minVideoDuration = minDuration;
    public static int maxVideoDuration = maxDuration;

    public static Map<String, Folder> loadImageFolders(Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // load reads columns by position, so this order (id, data, mime, size, date, bucket) must
        // match the indices it uses.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        return load(context, uri, projection, false);
    }

    public static Map<String, Folder> loadVideoFolders(Context context) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Duration comes last, at index 6, the only column load reads just for video.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DURATION};
        return load(context, uri, projection, true);
    }

    private static Map<String, Folder> load(Context context, Uri uri, String[] projection, boolean video) {
        // LinkedHashMap keeps insertion order: the all-items folder first, then buckets in the
        // order of their newest item. Rows Camera, Screenshots, Camera give all-items (3), Camera
        // (2), Screenshots (1).
        Map<String, Folder> folders = new LinkedHashMap<>();
        String allName = PhotoPickerActivity.allFolderName;
        Folder all = new Folder(allName);
        folders.put(allName, all);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String data = cursor.getString(1);
                String mime = cursor.getString(2);
                long size = cursor.getLong(3);
                long added = cursor.getLong(4);
                String bucket = cursor.getString(5);
                long duration = video ? cursor.getLong(6) : 0;
                String path;
                // Videos and rows without a file path use the content uri with the row id
                // appended; a picture whose file is gone is skipped and lands in no folder.
                if (video || TextUtils.isEmpty(data)) {
                    path = ContentUris.withAppendedId(uri, id).toString();
                } else {
                    if (!new File(data).exists()) continue;
                    path = Uri.fromFile(new File(data)).toString();
                }
                if (mime == null) mime = video ? "video/mp4" : "image/jpeg";
                MediaItem item = new MediaItem(id, path, mime, size, duration, added);
                all.items.add(item);
                // The item is already in the all-items folder, so a row without a bucket ends up
                // only there.
                if (TextUtils.isEmpty(bucket)) continue;
                Folder folder = folders.get(bucket);
                // A bucket named like the all-items folder is not added again, which would list
                // its items twice; buckets sharing a display name merge into one folder.
                if (folder == null || folder == all) {
                    if (folder == all) continue;
                    folder = new Folder(bucket);
                    folders.put(bucket, folder);
                }
                folder.items.add(item);
            }
        } catch (Exception e) {
            // no permission or no media store: the all-items folder stays empty
        } finally {
            if (cursor != null) cursor.close();
        }
        return folders;
    }
}
