package app.media.photopicker.camera;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app into a new entry of the media store: createCaptureIntent
 * makes the entry and the intent that writes to it; after the camera returns, prepareOutputUri
 * makes {@link #photoUri} that entry. The entry is also kept in preferences, so a helper made anew
 * after the activity was recreated still finds it.
 */
public class CameraHelper {

    private static final String PREFS = "camera_helper";
    private static final String KEY_OUTPUT = "output_uri";

    public final Context context;
    /** The entry the camera app writes to. */
    public Uri outputUri;
    /** The taken photo, set by {@link #prepareOutputUri()}. */
    public Uri photoUri;

    public CameraHelper(Context context) {
        this.context = context;
    }

    /** An image capture intent writing to a new media store entry named IMG_yyyyMMdd_HHmmss.jpg. */
    public Intent createCaptureIntent() throws IOException {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("cannot create a media store entry for " + name);
        }
        outputUri = uri;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_OUTPUT, uri.toString()).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Makes {@link #photoUri} the entry the camera app wrote. */
    public void prepareOutputUri() {
        if (outputUri == null) {
            String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_OUTPUT, null);
            outputUri = saved != null ? Uri.parse(saved) : null;
        }
        photoUri = outputUri;
    }
}
