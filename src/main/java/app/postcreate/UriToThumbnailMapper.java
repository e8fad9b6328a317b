package app.postcreate;

import android.graphics.Bitmap;
import android.util.Pair;

import com.community.app.views.postcreate.CreateUploadPicsLayout;

import j.b.c.e_2;
import j.b.g.b_2;

/**
 * Maps each URI to a stream of zero or one (uri, bitmap) pair.
 */
public class UriToThumbnailMapper implements e_2<String, j.b.e_2<Pair<String, Bitmap>>> {
    public final CreateUploadPicsLayout uploadLayout;

    public UriToThumbnailMapper(CreateUploadPicsLayout uploadLayout) {
        this.uploadLayout = uploadLayout;
    }

    @Override
    public j.b.e_2<Pair<String, Bitmap>> apply(final String uri) throws Exception {
        // A new loader is created per call, so each URI is loaded on its own.
        return j.b.e_2
                .a(new ThumbnailLoader(this, uri))
                .b(b_2.b());
    }
}
