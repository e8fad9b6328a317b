/*
 * Error fallback that ignores the Throwable it gets and returns the same Feed array it was built
 * with.
 */
package app.bootstrap;

import com.community.app.net.bean.Feed;

import io.reactivex.functions.Function;

public final class FeedErrorFunction implements Function {

    private final Feed[] feeds;

    public FeedErrorFunction(Feed[] feeds) {
        this.feeds = feeds;
    }

    @Override
    public final Object apply(Object value) {
        Feed[] result = this.feeds;
        Throwable error = (Throwable)value;
        return result;
    }
}
