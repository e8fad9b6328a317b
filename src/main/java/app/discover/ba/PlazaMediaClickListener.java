/*
 * Forwards a tap on an image in a plaza post to the plaza fragment's media viewer. It finds the
 * tapped view in the medias layout by its position tag and passes it on with the post and the
 * index; the media argument itself is not used.
 */
package app.discover.ba;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;

import app.feeds.ui.FeedsPostViewHolder;
import app.feeds.ui.PostMediaView;

public class PlazaMediaClickListener implements FeedsPostViewHolder.ImageClickListener {
    public final PlazaFragment fragment;

    public PlazaMediaClickListener(PlazaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageClick(PostMediasLayout mediasLayout, FeedsPost post, int position, PostMedia media) {
        PostMediaView v = mediasLayout.findChildByTag(position);
        PlazaFragment.openMediaViewerFor(fragment, v, post, position);
    }
}
