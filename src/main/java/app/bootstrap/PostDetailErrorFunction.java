/*
 * Error fallback that ignores the Throwable it gets and returns the PostDetail it was built with,
 * so the stream goes on with that object.
 */
package app.bootstrap;

import com.community.app.net.bean.PostDetail;

import io.reactivex.functions.Function;

public final class PostDetailErrorFunction implements Function {

    private final PostDetail postDetail;

    public PostDetailErrorFunction(PostDetail postDetail) {
        this.postDetail = postDetail;
    }

    @Override
    public final Object apply(Object value) {
        PostDetail detail = this.postDetail;
        Throwable error = (Throwable)value;
        return detail;
    }
}
