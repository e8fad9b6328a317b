/*
 * Renders one post media item as a cover image with gif, video, duration and picture-count
 * indicators, and can host a video player inside mediaContainer. bindMedia shows a full-size cover
 * and switches images whose integer height-to-width ratio exceeds 3 to a LargeImageView
 * placeholder, while bindMediaThumb shows a square thumbnail with an optional "+N" count.
 * playVideo resumes the attached player or adds a new VideoPlayerView. The stop, pause, remove and
 * lookup methods act on the first VideoPlayerView child they find, and coverUrl records the url
 * chosen by the latest bind.
 */
package app.feeds.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.bootstrap.AppUtils;
import app.image.ImageUrlHelper;
import app.ui.common.LargeImageView;
import app.util2.ImageLoader;
import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.xb.community.R;

import com.facebook.imagepipeline.request.ImageRequest;

public class PostMediaView extends FrameLayout {
    public FrameLayout mediaContainer; // 用来包裹 视频播放器
    public SimpleDraweeView coverImage;
    public View gifIndicator;
    public TextView picNumText;
    public View videoIndicator;
    public TextView durationText;
    public String coverUrl;
    public LargeImageView placeholderView;
    /**
     * This listener is given to each VideoPlayerView that playVideo creates; set it before
     * playVideo, because players already in the container keep the listener they were created
     * with.
     */
    public VideoPlayerView.VideoPlayerListener videoPlayerListener;

    public PostMediaView(@NonNull Context context) {
        super(context);

        inflate(context, R.layout.griditem_media_container,  this);

        mediaContainer = findViewById(R.id.b_pic_container);
        coverImage = findViewById(R.id.sdv_b_pic);
        gifIndicator = findViewById(R.id.gif_indicator);
        picNumText = findViewById(R.id.tv_pic_num);
        videoIndicator = findViewById(R.id.video_indicator);
        durationText = findViewById(R.id.tv_duration);
    }

    public static LargeImageView getPlaceholderView(PostMediaView view) {
        return view.placeholderView;
    }

    /**
     * Acts on the first child that has a player instance: a playing or paused video is stopped in
     * place; any other player is released and removed, and the video indicator reappears. The loop
     * ends right after, so removing the child cannot shift the indexes it would still visit.
     */
    public void stopPlayingVideo()
    {
        for(int i=0;i<mediaContainer.getChildCount();i++)
        {
            View view = mediaContainer.getChildAt(i);
            if(view instanceof VideoPlayerView)
            {
                VideoPlayerView playerView = (VideoPlayerView) view;
                if(playerView.hasPlayer())
                {
                    VideoPlayerView videoView = (VideoPlayerView) playerView;
                    if(videoView.isVideoPlaying()||videoView.isPaused())
                        videoView.stopPlayback();
                    else {
                        videoView.releasePlayer();
                        mediaContainer.removeViewAt(i);
                        videoIndicator.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Only the first player that is not prepared is released and removed; a prepared player stays
     * attached.
     */
    public void removeVideoView()
    {
        for(int i=0;i<mediaContainer.getChildCount();i++)
        {
            View view = mediaContainer.getChildAt(i);
            if(view instanceof VideoPlayerView)
            {
                VideoPlayerView playerView = (VideoPlayerView) view;
                if(!playerView.isPrepared()) {
                    playerView.releasePlayer();
                    mediaContainer.removeViewAt(i);
                    videoIndicator.setVisibility(View.VISIBLE);
                    break;
                }
            }

        }
    }

    /**
     * Calls release on the first player but, unlike removeVideoView, leaves its view in the
     * container.
     */
    public void pauseVideo()
    {
        for(int i=0;i<mediaContainer.getChildCount();i++)
        {
            View view = mediaContainer.getChildAt(i);
            if(view instanceof VideoPlayerView)
            {
                VideoPlayerView playerView = (VideoPlayerView) view;
                playerView.release();
                break;
            }
        }
    }

    public String getCoverUrl()
    {
        return coverUrl;
    }

    public VideoPlayerView getVideoView()
    {
        for(int i=0;i<mediaContainer.getChildCount();i++)
        {
            View view = mediaContainer.getChildAt(i);
            if(view instanceof VideoPlayerView)
            {
                VideoPlayerView playerView = (VideoPlayerView) view;
                return playerView;
            }

        }
        return null;
    }

    public void setOnVideoPlayerListener(VideoPlayerView.VideoPlayerListener listener)
    {
        this.videoPlayerListener = listener;
    }

    /**
     * width and height size the cover; isDetailLayout makes non-gif media use the full url instead
     * of the cover and hides the long-picture label.
     */
    public void bindMedia(PostMedia media, int width, int height, boolean autoplay, boolean isDetailLayout) {

        // 显示封面图 coverImage
        FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        // The existing LayoutParams object is edited in place, and only when the size differs.
        if (coverLayoutParams.width != width || coverLayoutParams.height != height) {
            coverLayoutParams.width = width;
            coverLayoutParams.height = height;
        }

        applyMediaIndicators(media);

        String image_url = media.getCover();
        if (isDetailLayout && !media.isGif()) {
            image_url = media.getUrl();
        }
        coverUrl = image_url;

        String coverTag = (String) coverImage.getTag();

        // The cover view's tag is compared with the chosen url, so rebinding the same image skips
        // the reload.
        if (!TextUtils.equals(image_url, coverTag)) {

            // 长图: 用 placeholderView 显示
            if ((height / width) > 3) {
                String thumb = media.getCover();
                FrameLayout.LayoutParams coverLayoutParams2 = new FrameLayout.LayoutParams(width, height);

                if (placeholderView == null) {
                    placeholderView = new LargeImageView(getContext());
                    placeholderView.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    // It is added at index 0, so it draws beneath any later children, such as a
                    // video player.
                    mediaContainer.addView(placeholderView, 0, coverLayoutParams2);
                    // 小图 隐藏
                    coverImage.setVisibility(View.GONE);
                } else {
                    placeholderView.setLayoutParams(coverLayoutParams2);
                }

                // When the cover url differs from the full url, the cover bitmap, if
                // AppUtils.loadBitmap returns one, is added to the placeholder as a preview.
                if (!TextUtils.equals(thumb, image_url)) {
                    Bitmap it = AppUtils.loadBitmap(thumb);
                    if (it != null) {
                        placeholderView.addPreview(it);
                    }
                }

                coverUrl = image_url;
                // Here the full image is only prefetched to Fresco's disk cache, with a
                // MainThreadImageListener wrapping this view attached to the request.
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image_url));
                builder.setRequestListener(new MainThreadImageListener(this));
                ImageRequest imgReq = builder.build();

                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(imgReq, null);

            }else{

                // Leaving the long-image path drops the placeholder and shows coverImage again, so
                // a recycled view does not keep the old long image.
                if (placeholderView != null) {
                    mediaContainer.removeView(placeholderView);
                    placeholderView = null;
                    // 小图 显示
                    coverImage.setVisibility(View.VISIBLE);
                }

                ImageUrlHelper.resizeUrl(image_url, width, height);

                ImageLoader.loadImage(coverImage, image_url, autoplay, false, width, height);

            }

        }

        // The long-picture label appears only outside the detail layout and only for long
        // pictures, with its compound drawables cleared.
        if (isDetailLayout||!media.isLongPic()) {
            picNumText.setVisibility(View.GONE);
        }else {
            picNumText.setText(R.string.long_pic_indicator);
            picNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            picNumText.setVisibility(View.VISIBLE);
        }

    }

    public boolean hasVideoView(){

        for(int i=0;i<mediaContainer.getChildCount();i++)
        {
            View view = mediaContainer.getChildAt(i);
            if(view instanceof VideoPlayerView)
            {
                return  true;
            }
        }
        return false;

    }

    public void playVideo(FeedsPost post,PostMedia media,StatisticsAPI.ReadSource readSource)
    {
        VideoPlayerView videoPlayerView = getVideoView();
        // A matching play url means this media's player is still attached, so playback resumes
        // instead of building a new player.
        if(videoPlayerView!=null && TextUtils.equals(videoPlayerView.getPlayUrl(), media.getUrl()))
        {
            videoPlayerView.resumePlayback();
        }
        else {
            // Only an unprepared player is dropped first; the new player is then added last, so it
            // draws over earlier children.
            removeVideoView();
            videoIndicator.setVisibility(View.GONE);
            Context ctx = getContext();
            videoPlayerView = new VideoPlayerView(ctx,readSource,post,media);
            videoPlayerView.setOnVideoPlayerListener(videoPlayerListener);
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(videoPlayerView, videoLayoutParams);
        }
    }

    /**
     * picCount is shown as "+N"; a value of zero or less falls back to the long-picture label or
     * to no label at all.
     */
    public void bindMediaThumb(PostMedia media, int picCount,
                               int width, int height, boolean autoplay) {
        videoIndicator.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        // 显示封面图 coverImage
        FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        if (coverLayoutParams.width != width || coverLayoutParams.height != height) {
            coverLayoutParams.width = width;
            coverLayoutParams.height = height;
        }

        boolean isGif = media.isGif();
        gifIndicator.setVisibility(isGif? View.VISIBLE: View.INVISIBLE);
        videoIndicator.setVisibility(media.isVideo()? View.VISIBLE: View.INVISIBLE);

        String image_url = media.getCoverThumb();
        coverUrl = image_url;

        String coverTag = (String) coverImage.getTag();
        if(!TextUtils.equals(image_url, coverTag)){
            // The thumbnail is always requested as a width-by-width square; height only sizes the
            // view.
            ImageUrlHelper.resizeUrl(image_url, width, width);
            ImageLoader.loadImage(coverImage, image_url, autoplay, false, width, width);
        }

        if (picCount <= 0) {
            if (media.isLongPic()) {
                picNumText.setText(R.string.long_pic_indicator);
                picNumText.setVisibility(View.VISIBLE);
            } else {
                picNumText.setVisibility(View.GONE);
            }
        } else {
            // For example, a picCount of 3 shows "+3".
            picNumText.setText("+" + picCount);
            picNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Video media hide the duration text and show only the video badge, gifs show only the gif
     * badge, and other media hide all three. INVISIBLE keeps each view's layout space; only the
     * duration text on video uses GONE.
     */
    public void applyMediaIndicators(PostMedia media) {
        boolean isGif = media.isGif();
        if (media.isVideo()) {
            durationText.setVisibility(View.GONE);
            videoIndicator.setVisibility(View.VISIBLE);
            gifIndicator.setVisibility(View.INVISIBLE);
        } else if (isGif) {
            videoIndicator.setVisibility(View.INVISIBLE);
            durationText.setVisibility(View.INVISIBLE);
            gifIndicator.setVisibility(View.VISIBLE);
        } else {
            videoIndicator.setVisibility(View.INVISIBLE);
            durationText.setVisibility(View.INVISIBLE);
            gifIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
