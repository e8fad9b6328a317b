/*
 * Takes the string array emitted upstream, applies it together with the tags to the held feeds
 * through AppUtils.applyTranslations, and returns that same Feed array.
 */
package app.bootstrap;

import com.community.app.net.bean.Feed;

import io.reactivex.functions.Function;

public final class FeedSyncFunction implements Function {

    private final Feed[] feeds;
    private final String[] tags;

    public FeedSyncFunction(Feed[] feeds, String[] tags) {
        this.feeds = feeds;
        this.tags = tags;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        AppUtils.applyTranslations(this.feeds, this.tags, (String[])value);
        return this.feeds;
    }
}
