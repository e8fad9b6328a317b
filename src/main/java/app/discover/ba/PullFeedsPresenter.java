package app.discover.ba;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.PullFeedsWrapper;

/**
 * Helpers of the home feed pulls.
 */
public class PullFeedsPresenter {

    /**
     * Puts the processed feeds back into the pull result they came from.
     */
    public static void attachFeeds(PullFeedsWrapper wrapper, Feed[] feeds) {
        wrapper.setData(feeds);
    }
}
