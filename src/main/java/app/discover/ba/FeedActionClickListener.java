package app.discover.ba;

import android.view.View;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.util2.AppUtils;

/**
 * Share, close and menu buttons of the home feed rows. The data object comes from the view's tag;
 * a tag of another type makes the click do nothing.
 */
public class FeedActionClickListener implements View.OnClickListener {

    public final HomeFeedsFragment owner;

    public FeedActionClickListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (v.getId() == R.id.share) {
            if (tag instanceof FeedsPost) {
                // The share handler is created on the first share and reused later.
                if (HomeFeedsFragment.getFeedsHelper(owner) == null) {
                    HomeFeedsFragment.setFeedsHelper(owner, new LinkShareProvider());
                }
                AppUtils.shareFromFragment(owner, HomeFeedsFragment.getFeedsHelper(owner), (FeedsPost) tag, null);
            }
        } else if (v.getId() == R.id.close) {
            if (tag instanceof FeedsModule) {
                HomeFeedsFragment.removeFeedById(owner, ((FeedsModule) tag).getFeedId());
            } else if (tag instanceof Feed) {
                HomeFeedsFragment.showFeedMenu(owner, v, (Feed) tag);
            }
        } else if (tag instanceof Feed) {
            HomeFeedsFragment.showFeedMenu(owner, v, (Feed) tag);
        }
    }
}
