/*
 * Loads one video thumbnail at subscribe time, using the mapper's upload layout as the Context. A
 * non-null bitmap is emitted paired with its uri so a consumer can key it, and a null bitmap emits
 * nothing.
 */
package app.postcreate;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import app.photopicker.MediaHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ThumbnailLoader implements ObservableOnSubscribe<Pair<String, Bitmap>> {
    public final UriToThumbnailMapper owner;
    public final String uri;

    public ThumbnailLoader(UriToThumbnailMapper owner, String uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void subscribe(ObservableEmitter<Pair<String, Bitmap>> emitter) throws Exception {
        Bitmap bitmap = MediaHelper.loadVideoThumbnail(owner.uploadLayout.getContext(), Uri.parse(uri));
        if (bitmap != null) {
            // The uri travels with the bitmap because the receiver has no other way to tell which
            // item it belongs to.
            Pair<String, Bitmap> result = Pair.create(uri, bitmap);
            ObservableEmitter<Pair<String, Bitmap>> actualEmitter = (ObservableEmitter<Pair<String, Bitmap>>) emitter;
            actualEmitter.onNext(result);
        }
        // Reached with or without a bitmap, so the stream always ends with zero or one item.
        // Exceptions from the load reach onError through Observable.create.
        ObservableEmitter<Pair<String, Bitmap>> actualEmitter = (ObservableEmitter<Pair<String, Bitmap>>) emitter;
        actualEmitter.onComplete();
    }
}
