package com.community.app.adapter.bacard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.bean.PostMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util2.AppUtils;
import app.util.ImagePrefetcher;
import app.community.video.CardVideoView;

/**
 * 卡片图片/视频 view
 */
public class CardMediaView extends FrameLayout {
    /**
     * Holds the cover image and any CardVideoView added by playVideo; every video lookup here scans
     * only this container's children.
     */
    public FrameLayout picContainer;

    public SimpleDraweeView picView;

    public String coverUrl;

    public PostMedia media;

    public CardMediaView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.card_media_container, this);
        picContainer = findViewById(R.id.b_pic_container);
        picView = findViewById(R.id.sdv_b_pic);
    }

    public CardMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Releases and removes at most one CardVideoView, the first whose isSeekable() is false; seekable
     * ones are left alone. Returning right after removeViewAt means the shifted indexes are never
     * read.
     */
    public void releaseVideoView() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            View child = picContainer.getChildAt(i);
            if (child instanceof CardVideoView) {
                CardVideoView videoView = (CardVideoView) child;
                if (videoView.isSeekable()) {
                    continue;
                }
                videoView.releasePlayer();
                picContainer.removeViewAt(i);
                return;
            }
        }
    }

    public void pauseVideo() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            View child = picContainer.getChildAt(i);
            if (child instanceof CardVideoView) {
                CardVideoView videoView = (CardVideoView) child;
                videoView.start();
                return;
            }
        }
    }

    public void playVideoIfNeeded() {
        if (media != null && media.isVideo()) {
            playVideo(media);
        }
    }

    /**
     * Acts only on the first CardVideoView that has a player. A playing or live view gets release()
     * but stays in the container. Any other gets releasePlayer() and is removed.
     */
    public void pauseOrReleaseVideo() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            View child = picContainer.getChildAt(i);
            if (child instanceof CardVideoView) {
                CardVideoView videoView = (CardVideoView) child;
                if (!videoView.hasPlayer()) {
                    continue;
                }
                if (videoView.isPlaying() || videoView.isLive()) {
                    videoView.release();
                } else {
                    videoView.releasePlayer();
                    picContainer.removeViewAt(i);
                }
                return;
            }
        }
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * media must be non-null because its cover is read. The size goes into picView's existing
     * layout params in place.
     */
    public void bindMedia(PostMedia media, int width, int height) {
        this.media = media;
        FrameLayout.LayoutParams params = (LayoutParams) picView.getLayoutParams();
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
        }
        String medimediaUrl = media.getCover();
        coverUrl = medimediaUrl;
        // If the cover URL equals picView's tag, both the prefetch and the load are skipped. The
        // tag must be a String or null, or the cast throws.
        if (!TextUtils.equals(medimediaUrl, (String) picView.getTag())) {
            ImagePrefetcher.prefetch(medimediaUrl, width, height);
            AppUtils.loadImage(picView, medimediaUrl, true, false, width, height);
        }
    }

    public CardMediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the first CardVideoView child, or null when there is none.
     */
    public CardVideoView getVideoView() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            View child = picContainer.getChildAt(i);
            if (child instanceof CardVideoView) {
                return (CardVideoView) child;
            }
        }
        return null;
    }

    public void playVideo(PostMedia media) {
        CardVideoView videoView2 = getVideoView();
        if (videoView2 != null) {
            // Same URL as the current view: that view is restarted, not rebuilt.
            if (TextUtils.equals(videoView2.getPlayUrl(), media.getUrl())) {
                videoView2.start();
                return;
            }
        }
        // releaseVideoView skips a seekable view, so the container can end up with two CardVideoView
        // children. getVideoView then returns the older one.
        releaseVideoView();
        Context context = getContext();
        CardVideoView videoView = new CardVideoView(context, media);
        // -1 is MATCH_PARENT, so the video fills the container over the cover.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        picContainer.addView(videoView, fl);
    }
}
