/*
 * Maps each uri to a lazy Observable that loads that uri's video thumbnail through
 * ThumbnailLoader. It yields at most one (uri, bitmap) pair.
 */
package app.postcreate;

import android.graphics.Bitmap;
import android.util.Pair;

import com.community.app.views.postcreate.CreateUploadPicsLayout;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class UriToThumbnailMapper implements Function<String, Observable<Pair<String, Bitmap>>> {
    public final CreateUploadPicsLayout uploadLayout;

    public UriToThumbnailMapper(CreateUploadPicsLayout uploadLayout) {
        this.uploadLayout = uploadLayout;
    }

    @Override
    public Observable<Pair<String, Bitmap>> apply(final String uri) throws Exception {
        // Nothing loads until subscription. subscribeOn moves ThumbnailLoader.subscribe onto an io
        // worker thread.
        return Observable
                .create(new ThumbnailLoader(this, uri))
                .subscribeOn(Schedulers.io());
    }
}
