package app.postreply.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;
import android.webkit.URLUtil;

import com.community.app.views.postcreate.Photo;
import com.facebook.internal.a.e_2;

import app.common.util.CommonUtils;

import j.b.d.e.b.k_2;
import j.b.f_2;
import j.b.g_2;

/**
 * Builds a Photo for one uri. A bitmap is added only for a video behind a content url, so the
 * pair's second value is null otherwise.
 */
public class PhotoLoader implements g_2<Pair<Photo, Bitmap>> {

    public final PhotoLoadMapper owner;
    public final String uri;

    public PhotoLoader(PhotoLoadMapper owner, String uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void a(f_2<Pair<Photo, Bitmap>> e) throws Exception {
        Photo photo = new Photo();
        photo.setUri(uri);
        photo.setMimeType(CommonUtils.getMimeTypeOf(owner.layout.getContext(), uri));

        // The mime type must be set before isVideo() is read here.
        Pair<Photo, Bitmap> pair = Pair.create(photo, photo.isVideo() && URLUtil.isContentUrl(photo.getUri()) ? e_2.a(owner.layout.getContext(), Uri.parse(uri)) : null);
        //noinspection unchecked
        k_2.a_2<Pair<Photo, Bitmap>> emitter = (k_2.a_2<Pair<Photo, Bitmap>>) e;
        emitter.a(pair);
        emitter.a();
    }
}
