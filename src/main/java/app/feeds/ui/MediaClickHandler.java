package app.feeds.ui;

import app.util2.AppUtils;

public class MediaClickHandler implements VideoPlayerView.VideoPlayerListener {
    public final PostViewHolder3 owner;

    public MediaClickHandler(PostViewHolder3 postViewHolder3) {
        this.owner = postViewHolder3;
    }

    @Override
    public void onFullscreenRequested() {
        if (PostViewHolder3.getActionListener(owner) != null) {
            PostViewHolder3.getActionListener(owner).onFullscreenRequested();
        }
    }

    @Override
    public void onVideoClicked() {
        int type = owner.mediasLayout.getVideoViewIndex();
        // A negative index means no video view, so it returns before indexing the media array
        // below.
        if (type < 0) {
            return;
        }
        PostMediaView mv = owner.mediasLayout.findChildByTag(type);
        // The menu helper, when set, takes the click; otherwise the media viewer opens from the
        // host activity.
        if (PostViewHolder3.getMenuHelper(owner) != null) {
            PostViewHolder3.getMenuHelper(owner).onImageClick(owner.mediasLayout, PostViewHolder3.getPost(owner), type, owner.mediasLayout.getPostMedias()[type]);
        } else {
            PostViewHolder3.openMediaViewer(owner, AppUtils.findHostActivity(owner.mediasLayout.getContext()), mv, PostViewHolder3.getPost(owner), type);
        }
    }
}
