/*
 * Shows a rich-content video as a cover drawee with a play overlay, and manages VideoPlayerView
 * children laid over it. bindContent picks the medium, then origin, then small cover, records the
 * cover's ratio in aspectRatio and loads it. playVideo builds a PostMedia from the RichVideo. It
 * then resumes a player that already has the same URL, or adds a new player sized from aspectRatio
 * and clears the overlay. The stop, release and remove methods search the children for a
 * VideoPlayerView, and whenever one of them removes a player it restores the play overlay. The
 * control methods near the end act on the first player child found.
 */
package app.ui.rich;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.RichImage;
import com.community.app.net.bean.RichVideo;
import com.community.app.net.bean.rich.RichVideoContent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.feeds.ui.VideoPlayerView;
import app.shared.common.util.image.ImageUtils;
import app.util.Logger;
import com.facebook.drawee.drawable.ScalingUtils;

public class RichVideoView extends FrameLayout {

    /**
     * Read when playVideo builds a new player, so setPost must come before playVideo to reach that
     * player.
     */
    public FeedsPost post;

    public RichVideoView(@NonNull Context context) {
        super(context);
    }

    public SimpleDraweeView imageView;
    /**
     * Changes only when a cover with positive sizes is bound. A later cover without sizes keeps
     * the earlier value for the player height, while the drawee uses 1.79.
     */
    public float aspectRatio = 1.79f;

    public RichVideoContent richVideoContent;

    public void bindContent(RichVideoContent richVideoContent) {
        // Stored before the null checks, so play() sees even content that hid the view.
        this.richVideoContent = richVideoContent;
        RichVideo richVideo = richVideoContent.getData();
        if (richVideo == null) {
            setVisibility(View.GONE);
            return;
        }
        RichImage richImage = richVideo.getCover();
        if (richImage == null) {
            setVisibility(View.GONE);
            return;
        }
        // The fallback order here is medium, origin, then small, unlike RichImageView, which tries
        // small before origin.
        RichImage.ImageMeta imageMeta = richImage.getMedium();
        if (imageMeta == null) {
            imageMeta = richImage.getOrigin();
        }
        if (imageMeta == null) {
            imageMeta = richImage.getSmall();
        }
        if (imageMeta == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // The cover drawee is created on the first visible bind and keeps the play overlay until a
        // player is added.
        if (imageView == null) {
            imageView = new SimpleDraweeView(getContext());
            imageView.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.parseColor("#f7f7f7")));
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            imageView.getHierarchy().setOverlayImage(getResources().getDrawable(R.drawable.video_overlay_play));
            Logger.addView(-1, -2, this, imageView);
        }
        if (imageMeta.getW() > 0 && imageMeta.getH() > 0) {
            // A 1280 by 720 cover gives about 1.78, which playVideo also uses for the player
            // height.
            aspectRatio = imageMeta.getW() / (float)imageMeta.getH();
            imageView.setAspectRatio(aspectRatio);
        } else {
            imageView.setAspectRatio(1.79f);
        }
        ImageUtils.loadImage(imageView, imageMeta.getUrl(), true, true, 0, 0);
    }

    /**
     * Acts on the first child that holds a player. A playing or paused player is only paused. Any
     * other player is released and removed, and the overlay comes back. Children without a player
     * are passed over.
     */
    public void stopPlayback() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof VideoPlayerView) {
                VideoPlayerView vpv = (VideoPlayerView) view;
                if (vpv.hasPlayer()) {
                    if (vpv.isVideoPlaying() || vpv.isPaused()) {
                        vpv.pause();
                    } else {
                        vpv.release();
                        // Removing at index i during the loop works only because the method
                        // returns right after.
                        removeViewAt(i);
                        imageView.getHierarchy().setOverlayImage(getResources().getDrawable(R.drawable.video_overlay_play));
                    }
                    return;
                }
            }
        }
    }

    /**
     * Only a player that is not prepared is released and removed, and a prepared one is left in
     * place.
     */
    public void removeVideoView() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof VideoPlayerView) {
                VideoPlayerView vpv = (VideoPlayerView) view;
                if (!vpv.isPrepared()) {
                    vpv.release();
                    removeViewAt(i);
                    imageView.getHierarchy().setOverlayImage(getResources().getDrawable(R.drawable.video_overlay_play));
                    return;
                }
            }
        }
    }

    /**
     * Pauses the first player child whatever its state, unlike pause(), which checks that it is
     * playing.
     */
    public void pauseVideo() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof VideoPlayerView) {
                ((VideoPlayerView)view).pause();
                break;
            }
        }
    }

    public RichVideoContent getRichVideoContent() {
        return richVideoContent;
    }

    public VideoPlayerView getVideoView() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof VideoPlayerView) {
                return (VideoPlayerView) view;
            }
        }
        return null;
    }

    /**
     * Given to each new player in playVideo, so a later change does not reach a player that
     * already exists.
     */
    public VideoPlayerView.VideoPlayerListener videoListener;

    public void setOnVideoPlayerListener(VideoPlayerView.VideoPlayerListener videoPlayerListener) {
        this.videoListener = videoPlayerListener;
    }

    public void setPost(FeedsPost post) {
        this.post = post;
    }

    public boolean hasVideoView() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof VideoPlayerView) {
                return true;
            }
        }
        return false;
    }

    public void playVideo(RichVideo richVideo, StatisticsAPI.ReadSource source) {
        PostMedia postMedia = new PostMedia();
        postMedia.setType(PostMedia.MediaType.VIDEO);
        RichImage cover = richVideo.getCover();
        // The player's cover comes only from the origin size, while the drawee prefers medium.
        if (cover != null && cover.getOrigin() != null) {
            postMedia.setCover(cover.getOrigin().getUrl());
        }
        postMedia.setUrl(richVideo.getUrl());
        postMedia.setW(richVideo.getW());
        postMedia.setH(richVideo.getH());
        postMedia.setDuration(richVideo.getDuration());

        VideoPlayerView vpv = getVideoView();
        // TextUtils.equals treats two nulls as equal, so a player without a URL is resumed when
        // the video's URL is also null.
        if (vpv != null && TextUtils.equals(vpv.getPlayUrl(), postMedia.getUrl())) {
            vpv.resumePlayback();
        } else {
            removeVideoView();
            // The play icon is hidden while the player is shown, and each removing method puts it
            // back.
            imageView.getHierarchy().setOverlayImage(null);
            VideoPlayerView videoPlayerView = new VideoPlayerView(getContext(), source, post, postMedia);
            videoPlayerView.setOnVideoPlayerListener(videoListener);
            // The aspectRatio > 0 check guards the division. For example, a 1080 px wide display
            // with a ratio of 1.78 gives a height of 606 px after the int cast.
            int height = (int)(getResources().getDisplayMetrics().widthPixels / (aspectRatio > 0 ? aspectRatio : 1.79f));
            Logger.addView(-1, height, this, videoPlayerView);
        }
    }

    // ---- the player controls the post screens call on the video item ----

    /** A player child is playing. */
    public boolean isPlaying() {
        VideoPlayerView vpv = getVideoView();
        return vpv != null && vpv.isVideoPlaying();
    }

    /** A player child has been started (it holds a player). */
    public boolean isStarted() {
        VideoPlayerView vpv = getVideoView();
        return vpv != null && vpv.hasPlayer();
    }

    /** Pauses a playing player child. */
    public void pause() {
        VideoPlayerView vpv = getVideoView();
        // Only a playing player is paused, and any other state is left as it is.
        if (vpv != null && vpv.isVideoPlaying()) {
            vpv.pause();
        }
    }

    /** = stopPlayback */
    public void stop() {
        stopPlayback();
    }

    /** Resumes the player child, or starts one for the bound video. */
    public void play() {
        // When there is no player child and no video data is bound, nothing happens.
        VideoPlayerView vpv = getVideoView();
        if (vpv != null) {
            vpv.resumePlayback();
        } else if (richVideoContent != null && richVideoContent.getData() != null) {
            playVideo(richVideoContent.getData(), null);
        }
    }

    /** Releases and removes the player child, whatever its state, and brings the play overlay back. */
    public void releasePlayer() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof VideoPlayerView) {
                ((VideoPlayerView) view).release();
                // The method stops at the first player found, so removing it during the loop
                // cannot skip later children.
                removeViewAt(i);
                imageView.getHierarchy().setOverlayImage(getResources().getDrawable(R.drawable.video_overlay_play));
                return;
            }
        }
    }
}
