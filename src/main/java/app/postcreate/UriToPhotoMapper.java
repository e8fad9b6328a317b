package app.postcreate;

import com.community.app.views.postcreate.CreateUploadPicsLayout;
import com.community.app.views.postcreate.Photo;

import app.common.util.CommonUtils;

import j.b.c.e_2;
import j.b.d.e.b.k_2;
import j.b.f_2;
import j.b.g.b_2;
import j.b.g_2;

public class UriToPhotoMapper implements e_2<String, j.b.e_2<Photo>> {
    public final CreateUploadPicsLayout uploadLayout;

    public UriToPhotoMapper(CreateUploadPicsLayout uploadLayout) {
        this.uploadLayout = uploadLayout;
    }

    @Override
    public j.b.e_2<Photo> apply(final String uri) throws Exception {
        return j.b.e_2
                .a(new g_2<Photo>() {
                    @Override
                    public void a(final f_2<Photo> emitter) throws Exception {
                        // Each URI yields exactly one Photo carrying that URI and its MIME type.
                        final Photo photo = new Photo();

                        photo.setUri(uri);

                        // The MIME type is looked up through the layout's context and stored
                        // unchanged, whatever comes back.
                        final String mimeType = CommonUtils.getMimeTypeOf(
                                uploadLayout.getContext(), uri);

                        photo.setMimeType(mimeType);

                        // The cast expects the emitter to be a k_2.a_2; any other emitter type
                        // throws ClassCastException.
                        k_2.a_2<Photo> actualEmitter = (k_2.a_2<Photo>) emitter;
                        // The photo is emitted once, and completion follows straight after.
                        actualEmitter.a(photo);
                        actualEmitter.a();
                    }
                })
                .b(b_2.b());
    }
}
