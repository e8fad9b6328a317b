/*
 * Forwards the video player's fullscreen and click events from a MatchVotePostViewHolder's media
 * layout to that holder's action listener, menu helper or media viewer, reaching each through the
 * holder's static accessors.
 */
package app.feeds.ui;

import app.util2.AppUtils;

public class MediaClickHandler implements VideoPlayerView.VideoPlayerListener {
    public final MatchVotePostViewHolder owner;

    public MediaClickHandler(MatchVotePostViewHolder postViewHolder3) {
        this.owner = postViewHolder3;
    }

    @Override
    public void onFullscreenRequested() {
        if (MatchVotePostViewHolder.getActionListener(owner) != null) {
            MatchVotePostViewHolder.getActionListener(owner).onFullscreenRequested();
        }
    }

    @Override
    public void onVideoClicked() {
        int type = owner.mediasLayout.getVideoViewIndex();
        // A negative index means the layout has no video, so the click is ignored.
        if (type < 0) {
            return;
        }
        PostMediaView mv = owner.mediasLayout.findChildByTag(type);
        // When a menu helper is present, it takes the click instead of the default viewer.
        if (MatchVotePostViewHolder.getMenuHelper(owner) != null) {
            MatchVotePostViewHolder.getMenuHelper(owner).onImageClick(owner.mediasLayout, MatchVotePostViewHolder.getPost(owner), type, owner.mediasLayout.getPostMedias()[type]);
        } else {
            MatchVotePostViewHolder.openMediaViewer(owner, AppUtils.findHostActivity(owner.mediasLayout.getContext()), mv, MatchVotePostViewHolder.getPost(owner), type);
        }
    }
}
