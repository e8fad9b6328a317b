package app.postreply.callbacks;

import com.community.app.views.postreply.ReplyUploadPicsLayout;

import j.b.c.e_2;
import j.b.g.b_2;

/**
 * Maps each incoming uri to a source backed by a PhotoLoader.
 */
public class PhotoLoadMapper implements e_2 {

    public final ReplyUploadPicsLayout layout;

    public PhotoLoadMapper(ReplyUploadPicsLayout layout) {
        this.layout = layout;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Input must be a String. Anything else throws ClassCastException.
        String uri = (String) o;
        return j.b.e_2.a(new PhotoLoader(this, uri)).b(b_2.b());
    }
}
