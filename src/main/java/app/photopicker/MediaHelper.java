package app.photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Media helpers shared by the photo picker, the reply and post editors and the remote-config image
 * loader: mime type test, two-digit time parts, EXIF rotation and MediaStore video thumbnails.
 */
public class MediaHelper {

    /** True for a "video/..." mime type; null is not a video. */
    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** One time part with at least two digits: 5 gives "05", 12 gives "12". */
    public static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * The bitmap turned upright by the EXIF orientation read from the content URI (the stream
     * constructor of ExifInterface needs API 24). Null when the image needs no turn.
     */
    public static Bitmap rotateByExif(Bitmap bitmap, Uri uri, ContentResolver resolver) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            return rotate(bitmap, new ExifInterface(in));
        }
    }

    /** As above, for an image file path. */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) throws IOException {
        return rotate(bitmap, new ExifInterface(path));
    }

    private static Bitmap rotate(Bitmap bitmap, ExifInterface exif) {
        int degrees;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The MediaStore mini thumbnail of a video content URI, or null when the URI is not a
     * MediaStore row or the lookup fails.
     */
    public static Bitmap loadVideoThumbnail(Context context, Uri uri) {
        if (!MediaStore.AUTHORITY.equalsIgnoreCase(uri.getAuthority())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Video.VideoColumns._ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
        } catch (Exception e) {
            // no thumbnail
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
