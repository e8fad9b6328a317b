package app.bootstrap;

import com.community.app.net.bean.Feed;

import io.reactivex.functions.Function;

/**
 * Ignores the error and returns the feeds it was built with, untranslated.
 */
public final class FeedsErrorFunction implements Function {

    private final Feed[] feeds;

    public FeedsErrorFunction(Feed[] feeds) {
        this.feeds = feeds;
    }

    @Override
    public final Object apply(Object value) {
        return this.feeds;
    }
}
