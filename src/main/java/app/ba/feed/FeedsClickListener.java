/*
 * Handles clicks inside the feed list for the fragment by branching on the clicked view's id and
 * taking the item from the view's tag. A share click creates a LinkShareProvider as the fragment's
 * media callback if none is stored yet, then shares the tagged post through it. A close click
 * removes the tagged module's feed, then may show a short toast chosen by the module's subtype.
 */
package app.ba.feed;

import android.view.View;
import android.widget.Toast;

import com.community.app.net.bean.FeedsModule;
import com.community.app.net.bean.FeedsModuleHashtag;
import com.community.app.net.bean.FeedsModulePost;
import com.community.app.net.bean.FeedsModuleTag;
import com.community.app.net.bean.FeedsPost;
import com.xb.community.R;

import app.share.LinkShareProvider;
import app.ui.common.ToastHelper;
import app.util2.AppUtils;

/** Feed点击回调 */
public class FeedsClickListener implements View.OnClickListener {

    public final BaInsidePostFragment fragment;

    public FeedsClickListener(BaInsidePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share) {
            Object o = v.getTag();
            if (o instanceof FeedsPost) {
                if (BaInsidePostFragment.getMediaCallback(fragment) == null) {
                    // The provider is created only when missing, so later shares reuse the stored
                    // one.
                    BaInsidePostFragment.setMediaCallback(fragment, new LinkShareProvider());
                }
                AppUtils.shareFromFragment(fragment, BaInsidePostFragment.getMediaCallback(fragment), (FeedsPost) o, null);
            }
        } else if (v.getId() == R.id.close) {
            // Tags that are not a FeedsModule are ignored, so a close view must carry its module
            // as the tag.
            Object o = v.getTag();
            if (o instanceof FeedsModule) {
                FeedsModule m = (FeedsModule) o;
                // The feed is removed by id from both the fragment's list and feedPresenter.
                BaInsidePostFragment.removeFeed(fragment, m.getFeedId());
                fragment.feedPresenter.removeFeedByIdIfVisible(m.getFeedId());

                // The removal above happens for every FeedsModule; only tag and post modules also
                // get a toast.
                if (m instanceof FeedsModuleTag) {
                    ToastHelper.showDefaultToast(v.getContext(), R.string.close_module_tag_toast, Toast.LENGTH_SHORT);
                } else if (m instanceof FeedsModulePost) {
                    ToastHelper.showDefaultToast(v.getContext(), R.string.close_module_post_toast, Toast.LENGTH_SHORT);
                } else if (m instanceof FeedsModuleHashtag) {
                }
            }
        }
    }
}
