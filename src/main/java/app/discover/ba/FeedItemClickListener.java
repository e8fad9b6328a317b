/*
 * Handles clicks on the share and close buttons of feed items in BaHomepageFragment, reading the
 * item from the clicked view's tag. Share passes a FeedsPost to ShareUtils with a
 * LinkShareProvider, which is created on first use and then kept on the fragment. Close removes a
 * FeedsModule from both the fragment's list and the presenter, then shows a toast that depends on
 * the kind of module.
 */
package app.discover.ba;

import android.view.View;
import android.widget.Toast;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.FeedsModuleHashtag;
import com.community.app.net.bean.FeedsModulePost;
import com.community.app.net.bean.FeedsModuleTag;
import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.ba.feed.BaHomeFeedsPresenter;
import app.util2.ShareUtils;
import app.share.LinkShareProvider;
import app.ui.common.ToastHelper;

//点击事件
public class FeedItemClickListener implements View.OnClickListener {
    public final BaHomepageFragment owner;

    public FeedItemClickListener(BaHomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share) {
            // A tag of any other type, including null, is ignored, so the adapter must tag the
            // share view with its FeedsPost.
            Object feedItem = view.getTag();
            if (feedItem instanceof FeedsPost) {
                if (BaHomepageFragment.shareHelperOf(owner) == null) {
                    BaHomepageFragment.setShareHelper(owner, new LinkShareProvider());
                }
                ShareUtils.shareFromFragment(owner, BaHomepageFragment.shareHelperOf(owner), (FeedsPost) feedItem, null);
            }
        } else if (view.getId() == R.id.close) {
            Object feedModule = view.getTag();
            if (feedModule instanceof FeedsModule) {
                // The module is used as a Feed, so its feed id keys the removal in both the
                // fragment and the presenter.
                Feed feed = ((FeedsModule) feedModule);
                BaHomepageFragment.removeFeedsPost(owner, feed.getFeedId());
                BaHomepageFragment.presenterOf(owner).removeFeedById(feed.getFeedId());
                // Hashtag modules, and any module kind not listed here, are removed without a
                // toast.
                if (feedModule instanceof FeedsModuleTag) {
                    ToastHelper.showDefaultToast(view.getContext(), R.string.close_module_tag_toast, Toast.LENGTH_SHORT);
                } else if (feedModule instanceof FeedsModulePost) {
                    ToastHelper.showDefaultToast(view.getContext(), R.string.close_module_post_toast, Toast.LENGTH_SHORT);
                } else if (feedModule instanceof FeedsModuleHashtag) {
                }
            }
        }
    }
}
