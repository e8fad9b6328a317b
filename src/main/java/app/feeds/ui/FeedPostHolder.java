/*
 * Declares the contract the post lists use to drive a feed post row: binding, observer
 * registration and teardown, and video pause, release and stop. Only getItemView, getMediasLayout
 * and getVideoView are abstract; the rest are defaults that forward either to one another or to
 * those three. A list's call therefore lands on whichever name of its group the holder overrides,
 * and an implementer must override one name in every group it uses.
 */
package app.feeds.ui;

import android.view.View;

import com.community.app.adapter.post.PostMediasLayout;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;

public interface FeedPostHolder {
    View getItemView();

    default void bindSource(FeedsPost daPost, StatisticsAPI.ReadSource reason) { bindPostMedia(daPost, reason); }

    default void register() { registerObservers(); }

    default void unbind() { recycle(); }

    default void unregisterObservers() { unsubscribeAll(); }

    default boolean hasVideo() { return getVideoView() != null; }

    default FeedsPost getPost() { return getBoundPost(); }

    PostMediasLayout getMediasLayout();

    default void resumeMedia() { releaseVideo(); }

    default void pauseMedia() { pauseVideo(); }


    default void releaseMedia() { stopPlayback(); }

    default void setCallback(FeedsPostViewHolder.PlayerCallback video) { setPlayerCallback(video); }

    VideoPlayerView getVideoView();

    // The holders implement these hooks under several names and the lists call them under others.
    // Each group below is a ring of defaults: a holder overrides one name of a ring and every other
    // name of that ring reaches it. The media slots are named after what the holders' bodies do:
    // pause (PostMediaView.pauseVideo), release (removeVideoView), stop (stopPlayingVideo).
    default void bindPostMedia(FeedsPost post, StatisticsAPI.ReadSource source) { bindSource(post, source); }
    /**
     * bindVideo and playVideo enter the ring of bindSource and bindPostMedia one way only, so a
     * holder that overrides just bindVideo is never reached from bindSource.
     */
    default void bindVideo(FeedsPost post, StatisticsAPI.ReadSource source) { bindSource(post, source); }
    default void playVideo(FeedsPost post, StatisticsAPI.ReadSource source) { bindSource(post, source); }
    /**
     * register, registerObservers and resubscribe form a ring of three; if a holder overrides none
     * of them, any of these calls recurses without end.
     */
    default void registerObservers() { resubscribe(); }
    default void resubscribe() { register(); }
    default void unsubscribeAll() { unregisterObservers(); }
    default void recycle() { unbind(); }
    default FeedsPost getBoundPost() { return getPost(); }
    default boolean hasActiveVideo() { return hasVideo(); }
    default boolean isVideoActive() { return hasVideo(); }
    /**
     * False when getMediasLayout returns null, otherwise whatever that layout reports for its
     * videos.
     */
    default boolean isVideoPlaying() { return getMediasLayout() != null && getMediasLayout().isAnyVideoPlaying(); }
    default View getContainerView() { return getItemView(); }
    default View getFrameView() { return getItemView(); }
    default View getContentView() { return getItemView(); }
    default View getContainer() { return getItemView(); }
    default void pause() { pauseVideo(); }
    default void pauseVideo() { pauseMedia(); }
    default void release() { releaseVideo(); }
    /**
     * releaseVideo, stopVideo and resumeMedia form one ring that release also enters, so
     * overriding resumeMedia handles all four calls.
     */
    default void releaseVideo() { stopVideo(); }
    default void stopVideo() { resumeMedia(); }
    default void stop() { stopPlayback(); }
    /**
     * stopPlayback, stopMedia and releaseMedia form the third media ring, entered from stop.
     */
    default void stopPlayback() { stopMedia(); }
    default void stopMedia() { releaseMedia(); }
    /**
     * setPlayerCallback, setActionListener and setCallback form a ring; setVideoCallback and
     * setVideoListener enter it through setCallback.
     */
    default void setPlayerCallback(FeedsPostViewHolder.PlayerCallback callback) { setActionListener(callback); }
    default void setActionListener(FeedsPostViewHolder.PlayerCallback callback) { setCallback(callback); }
    default void setVideoCallback(FeedsPostViewHolder.PlayerCallback callback) { setCallback(callback); }
    default void setVideoListener(FeedsPostViewHolder.PlayerCallback callback) { setCallback(callback); }
}
