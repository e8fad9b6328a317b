/*
 * Routes an image tap in a post's media layout. When menuHelper is set, it takes the tap along
 * with the post and index. Otherwise the child view tagged with the tapped index and the host
 * activity go to openMediaViewer.
 */
package app.feeds.ui;

import android.app.Activity;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.bean.PostMedia;

import app.util2.ActivityUtils;

public  class PostMediaListener extends PostMediasLayout.OnImageClickListener {
    private final MatchVotePostViewHolder holder;

    public PostMediaListener(MatchVotePostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageClick(PostMediasLayout parent, int index, PostMedia postMedia) {
        if (holder.menuHelper != null) {
            holder.menuHelper.onImageClick(parent, holder.post, index, postMedia);
            return;
        }
        PostMediaView tagView = parent.findChildByTag(index);
        Activity activity = ActivityUtils.findHostActivity(parent.getContext());
        holder.openMediaViewer(activity, tagView, holder.post, index);
    }
}
