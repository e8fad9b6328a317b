package app.event;

import com.community.app.net.bean.Feed;

/**
 * Tells the feeds that one feed item has changed; the feed carries its new state.
 */
public class FeedChangeEvent {

    public final Feed change;

    public FeedChangeEvent(Feed change) {
        this.change = change;
    }
}
