/*
 * Receives (path, bitmap) pairs from the thumbnail stream, one call per thumbnail. Each bitmap is
 * stored in the photo adapter's thumbnails map under its path, and the adapter is then told to
 * refresh so the grid redraws.
 */
package app.photopicker;

import android.graphics.Bitmap;
import android.util.Pair;

import com.welrirel.photopicker.PhotoPickerActivity;
import io.reactivex.functions.Consumer;

public class ThumbnailConsumer implements Consumer {

    public final PhotoPickerActivity activity;

    public ThumbnailConsumer(final PhotoPickerActivity activity) {
        this.activity = activity;

    }

    @Override
    public void accept(final Object o) throws Exception {

        Pair imageThumbnail = (Pair) o;
        String path = (String) imageThumbnail.first;
        Bitmap thumbnail = (Bitmap) imageThumbnail.second;
        PhotoPickerActivity.getPhotoAdapter(activity).thumbnails.put(path, thumbnail);
        PhotoPickerActivity.getPhotoAdapter(activity).notifyDataSetChanged();

    }
}
