/*
 * Emits exactly one pair per subscription and then completes. The pair holds a Photo carrying the
 * URI and its looked-up MIME type, plus a video thumbnail. The context for both lookups comes from
 * the layout held by the owning PhotoLoadMapper.
 */
package app.postreply.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.URLUtil;

import com.community.app.views.postcreate.Photo;
import app.photopicker.MediaHelper;

import app.common.util.CommonUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PhotoLoader implements ObservableOnSubscribe<Pair<Photo, Bitmap>> {

    public final PhotoLoadMapper owner;
    public final String uri;

    public PhotoLoader(PhotoLoadMapper owner, String uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void subscribe(ObservableEmitter<Pair<Photo, Bitmap>> e) throws Exception {
        Photo photo = new Photo();
        photo.setUri(uri);
        photo.setMimeType(CommonUtils.getMimeTypeOf(owner.layout.getContext(), uri));

        // A thumbnail is loaded only for a video behind a content URL. Images and non-content
        // video URIs get null as the second element, so consumers must handle a missing bitmap.
        Pair<Photo, Bitmap> pair = Pair.create(photo, photo.isVideo() && URLUtil.isContentUrl(photo.getUri()) ? MediaHelper.loadVideoThumbnail(owner.layout.getContext(), Uri.parse(uri)) : null);
        //noinspection unchecked
        ObservableEmitter<Pair<Photo, Bitmap>> emitter = (ObservableEmitter<Pair<Photo, Bitmap>>) e;
        emitter.onNext(pair);
        emitter.onComplete();
    }
}
