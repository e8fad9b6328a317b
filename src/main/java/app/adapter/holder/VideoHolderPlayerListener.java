/*
 * Forwards video player events to the holder: a fullscreen request becomes
 * videoListener.onPlayRequested, and a video click calls clickListener with the video view, whose
 * tag holds the media index.
 */
package app.adapter.holder;

import app.feeds.ui.VideoPlayerView;

public class VideoHolderPlayerListener implements VideoPlayerView.VideoPlayerListener {
    public final VideoViewHolder holder;

    public VideoHolderPlayerListener(VideoViewHolder videoViewHolder) {
        holder = videoViewHolder;
    }

    @Override
    public void onFullscreenRequested() {
        if (holder.videoListener != null) {
            holder.videoListener.onPlayRequested();
        }
    }

    @Override
    public void onVideoClicked() {
        if (holder.clickListener != null) {
            holder.clickListener.onClick(holder.videoView);
        }
    }
}
