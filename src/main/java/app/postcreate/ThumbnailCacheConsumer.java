/*
 * Stores each (uri, bitmap) pair in the upload adapter's bitmap cache, keyed by uri.
 */
package app.postcreate;

import android.graphics.Bitmap;
import android.util.Pair;

import com.community.app.views.postcreate.CreateUploadPicsLayout;

import io.reactivex.functions.Consumer;

public class ThumbnailCacheConsumer implements Consumer<Pair<String, Bitmap>> {
    public final CreateUploadPicsLayout uploadLayout;

    public ThumbnailCacheConsumer(CreateUploadPicsLayout uploadLayout) {
        this.uploadLayout = uploadLayout;
    }

    @Override
    public void accept(Pair<String, Bitmap> it) throws Exception {
        String uri = it.first;
        Bitmap bitmap = it.second;
        CreateUploadPicsLayout.getAdapter(uploadLayout).bitmapCache.put(uri, bitmap);
        // Refreshing after the put lets the adapter redraw items with the cached thumbnail. A
        // second pair for the same uri replaces the earlier bitmap.
        CreateUploadPicsLayout.getAdapter(uploadLayout).notifyDataSetChanged();
    }
}
