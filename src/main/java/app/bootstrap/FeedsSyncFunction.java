package app.bootstrap;

import com.community.app.net.bean.Feed;

import io.reactivex.functions.Function;

/**
 * Puts the translations (the value, matched by index to the source texts) into the feeds it was
 * built with and returns them.
 */
public final class FeedsSyncFunction implements Function {

    private final Feed[] feeds;
    private final String[] sources;

    public FeedsSyncFunction(Feed[] feeds, String[] sources) {
        this.feeds = feeds;
        this.sources = sources;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        return AppUtils.applyTranslations(this.feeds, this.sources, (String[]) value);
    }
}
