/*
 * Maps each bitmap to a BitmapSaveSource, which writes it to a cache file and emits that file's
 * path.
 */
package app.remoteconfig;

import android.graphics.Bitmap;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class BitmapSaveMapper implements Function<Bitmap, ObservableSource<String>> {

    @Override
    public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
        return new BitmapSaveSource(this, bitmap);
    }
}
