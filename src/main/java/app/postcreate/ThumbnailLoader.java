package app.postcreate;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Pair;

import com.facebook.internal.a.e_2;

import j.b.d.e.b.k_2;
import j.b.f_2;
import j.b.g_2;

public class ThumbnailLoader implements g_2<Pair<String, Bitmap>> {
    public final UriToThumbnailMapper owner;
    public final String uri;

    public ThumbnailLoader(UriToThumbnailMapper owner, String uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void a(f_2<Pair<String, Bitmap>> emitter) throws Exception {
        Bitmap bitmap = e_2.a(owner.uploadLayout.getContext(), Uri.parse(uri));
        // A null bitmap emits nothing, so a URI that gives no image still completes, just without
        // a thumbnail.
        if (bitmap != null) {
            Pair<String, Bitmap> result = Pair.create(uri, bitmap);
            k_2.a_2<Pair<String, Bitmap>> actualEmitter = (k_2.a_2<Pair<String, Bitmap>>) emitter;
            actualEmitter.a(result);
        }
        // Completion is signalled on both paths, after at most one item.
        k_2.a_2<Pair<String, Bitmap>> actualEmitter = (k_2.a_2<Pair<String, Bitmap>>) emitter;
        actualEmitter.a();
    }
}
