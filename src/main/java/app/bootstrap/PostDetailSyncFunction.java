/*
 * Takes the string array emitted upstream, applies it with the tags to the held PostDetail through
 * AppUtils.applyTranslationsToPost, and returns that same object.
 */
package app.bootstrap;

import com.community.app.net.bean.PostDetail;

import io.reactivex.functions.Function;

public final class PostDetailSyncFunction implements Function {

    private final PostDetail postDetail;
    private final String[] tags;

    public PostDetailSyncFunction(PostDetail postDetail, String[] tags) {
        this.postDetail = postDetail;
        this.tags = tags;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        PostDetail detail = this.postDetail;
        AppUtils.applyTranslationsToPost(detail, this.tags, (String[])value);
        return detail;
    }
}
