/*
 * Copies an existing image file into the shared Pictures/<app name> folder by one of two routes.
 * copyImageToMediaStore inserts a pending MediaStore row, streams the bytes into it and then
 * clears the pending flag. saveImageToPictures writes a plain file and asks the media scanner to
 * index it. Both use the buffered copy helper, and a failure returns null, with the partial entry
 * or file removed where possible.
 */
package app.base.common.media.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.xb.community.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a cached image file into the public Pictures/&lt;app name&gt; folder, as the viewer's
 * success message names it. Both return the saved file, or null when saving failed.
 */
public class ImageSaver {

    /** Android 10 and up: a new MediaStore entry under Pictures/&lt;app name&gt;. */
    public static File copyImageToMediaStore(Context context, String fileName, File source) {
        if (source == null || !source.exists()) {
            return null;
        }
        String folder = Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // The MIME type follows the name only: a .gif name becomes image/gif and any other name
        // image/jpeg.
        values.put(MediaStore.MediaColumns.MIME_TYPE, fileName.endsWith(".gif") ? "image/gif" : "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // IS_PENDING 1 keeps the entry hidden from other apps until the copy finishes and the flag
        // is reset to 0 below.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("no output stream for " + uri);
                }
                copy(in, out);
            }
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            // The returned File is built from the relative folder and the name, not read back from
            // the MediaStore row.
            return new File(Environment.getExternalStoragePublicDirectory(folder), fileName);
        } catch (Exception e) {
            // On failure the half-written row is deleted so that no empty entry remains.
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                    // the entry stays pending and invisible
                }
            }
            return null;
        }
    }

    /** Before Android 10: a plain copy into Pictures/&lt;app name&gt;, then a media scan. */
    public static File saveImageToPictures(Context context, String fileName, File source) {
        if (source == null || !source.exists()) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // A missing folder that cannot be created ends the save before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File dest = new File(dir, fileName);
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        } catch (IOException e) {
            // A partly written destination is deleted so that a failed save leaves no truncated
            // image.
            dest.delete();
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
        return dest;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
