/*
 * Forwards video player events from a feed post row. Fullscreen requests go to the holder's player
 * callback if one is set, and a tap on the video opens it like an image tap, at the video's
 * position in the media layout.
 */
package app.feeds.ui;

import android.app.Activity;

import app.util2.AppUtils;

public class VideoPlayCallback implements VideoPlayerView.VideoPlayerListener {

    public final FeedsPostViewHolder holder;

    public VideoPlayCallback(FeedsPostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFullscreenRequested() {
        if (holder.playerCallback != null) {
            holder.playerCallback.onFullscreenRequested();
        }
    }

    @Override
    public void onVideoClicked() {
        int index = holder.mediasLayout.getVideoViewIndex();
        // A negative index is ignored.
        if (index < 0) {
            return;
        }

        PostMediaView imageView = holder.mediasLayout.getMediaView(index);

        // A listener supplied by the holder takes over when set; otherwise the media opens from
        // the hosting activity.
        if (holder.imageClickListener != null) {
            holder.imageClickListener.onImageClick(holder.mediasLayout, holder.post, index, holder.mediasLayout.getPostMedias()[index]);
        } else {
            Activity activity = AppUtils.findHostActivity(holder.mediasLayout.getContext());
            FeedsPostViewHolder.openMedia(holder, activity, imageView, holder.post, index);
        }
    }
}
