/*
 * Forwards a tap on post media to BaHomepageFragment.openMediaViewer, passing the media view found
 * in the layout by the tapped index, the post and that index.
 */
package app.discover.ba;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;

import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;

public class BaHomepageMediaClickListener implements FeedsPostViewHolder.ImageClickListener {

    public final BaHomepageFragment fragment;

    public BaHomepageMediaClickListener(BaHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageClick(PostMediasLayout mediaLayout, final FeedsPost post, final int index, PostMedia media) {
        // The PostMedia argument is not used; the index alone picks the view.
        PostMediaView targetView = mediaLayout.findChildByTag(index);
        this.fragment.openMediaViewer(targetView, post, index);
    }
}
