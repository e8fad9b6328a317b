/*
 * An RxJava Function step that writes a Feed[] result into the PullFeedsWrapper given at
 * construction, through PullFeedsPresenter.attachFeeds.
 */
package app.discover.ba;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.PullFeedsWrapper;

import io.reactivex.functions.Function;

// Attaches the received feeds to the wrapper and emits the wrapper
public final class FeedsMerger implements Function {
    private final PullFeedsWrapper wrapper;

    public FeedsMerger(PullFeedsWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final Object apply(Object object) throws Exception {
        // The same wrapper instance is returned on every call, so each emission carries that one
        // object.
        PullFeedsWrapper wrapper = this.wrapper;
        PullFeedsPresenter.attachFeeds(wrapper, (Feed[]) object);
        return wrapper;
    }
}
