package app.feeds.ui;

import android.view.View;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;

/**
 * Common contract for feed post holders: binding, observer registration and media playback control
 * for the hosting list.
 */
public interface FeedPostHolder {
    View getItemView();

    void bindSource(FeedsPost daPost, StatisticsAPI.ReadSource reason);

    void register();

    void unbind();

    void unregisterObservers();

    boolean hasVideo();

    FeedsPost getPost();

    PostMediasLayout getMediasLayout();

    void resumeMedia();

    void pauseMedia();


    void releaseMedia();

    void setCallback(FeedsPostViewHolder.PlayerCallback video);

    VideoPlayerView getVideoView();
}
