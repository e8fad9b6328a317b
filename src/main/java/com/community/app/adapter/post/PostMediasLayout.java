/*
 * Lays out up to three PostMediaView thumbnails for a post's media inside a FrameLayout, placing
 * each one with absolute margins, and starts video playback on them. layoutMedias first empties
 * the layout, optionally handing the old children to a ViewRecycler, and takes views back from it.
 * It then picks one of three arrangements by media count: one large image, two squares side by
 * side, or a big square with two small squares stacked on its right. When clickable, each placed
 * child is tagged with its media index, which the shared click listeners and findChildByTag use to
 * tell children apart. bindVideo matches media entries to children by position and starts the
 * first video it finds, while the pause, resume and release helpers forward to every child.
 */
package com.community.app.adapter.post;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.PostMedia;
import com.community.app.net.bean.PostSummary;

import app.feeds.ui.MediaClickListener;
import app.feeds.ui.MediaLongClickListener;
import app.feeds.ui.PostMediaView;
import app.feeds.ui.VideoPlayerView;
import app.shared.view.layout.LayoutUtils;

import java.util.ArrayList;

/**
 * 用与展示 post media 的view
 */
@SuppressWarnings({"NullableProblems", "unused"})
public class PostMediasLayout extends FrameLayout {

    // Other classes read this through the static getOnImageClickListener rather than a getter on
    // the instance.
    public OnImageClickListener onImageClickListener;
    public VideoPlayerView.VideoPlayerListener videoPlayerListener;

    // Starts as the screen width in pixels and sizes every thumbnail in layoutMedias, so
    // setShowWidth must run before layoutMedias for a narrower width to take effect.
    public int showWidth;

    // Read only while layoutMedias places children, so changing it later does not affect views
    // already laid out.
    public boolean picClickable = true;

    // One listener instance is shared by all children; they are told apart by the Integer tag
    // layoutMedias sets on each.
    public OnClickListener itemClickListener = new MediaClickListener(this);

    public OnLongClickListener itemLongClickListener = new MediaLongClickListener(this);


    public PostMediasLayout(@NonNull Context context) {
        super(context);
        initScreenWidth();
    }

    // Returns the array passed to the last layoutMedias call, or null before the first call.
    public PostMedia[] getPostMedias() {
        return medias;
    }

    // Every child is cast to PostMediaView here and in the loops below, so adding any other kind
    // of view to this layout would throw ClassCastException.
    public void pauseChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            PostMediaView postMediaView = (PostMediaView) getChildAt(i);
            postMediaView.stopPlayingVideo();
        }
    }

    public void resumeChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            PostMediaView postMediaView = (PostMediaView) getChildAt(i);
            postMediaView.removeVideoView();
        }
    }

    // Returns the video view of the first child that has one; getVideoViewIndex finds that same
    // child and returns its position, or -1.
    public VideoPlayerView getVideoView() {
        for (int i = 0; i < getChildCount(); i++) {
            PostMediaView postMediaView = (PostMediaView) getChildAt(i);
            if (postMediaView.getVideoView() != null) {
                return postMediaView.getVideoView();
            }
        }
        return null;
    }

    public int getVideoViewIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            PostMediaView postMediaView = (PostMediaView) getChildAt(i);
            if (postMediaView.getVideoView() != null) {
                return i;
            }
        }
        return -1;
    }

    public void releaseChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            PostMediaView postMediaView = (PostMediaView) getChildAt(i);
            postMediaView.pauseVideo();
        }
    }

    // A last-in-first-out pool of detached views, capped at maxSize (5 by default), that can be
    // shared by several layouts.
    public static class ViewRecycler {

        public ArrayList<View> recycled = new ArrayList<>();
        public int maxSize = 5;

        /**
         * Shrinking the cap drops the most recently added views from the end of the list; raising
         * it only allows more views later.
         */
        public void setMaxSize(int max) {
            maxSize = max;
            if (recycled.size() <= max) {
                return;
            }
            while (recycled.size() > max) {
                recycled.remove(recycled.size() - 1);
            }
        }

        /**
         * Since position is size - 1, the only case that returns null is an empty pool; otherwise
         * the newest view is popped.
         */
        public View getRecycledView() {
            int position = recycled.size() - 1;
            if (position < 0 || position >= recycled.size()) {
                return null;
            }
            View view = recycled.get(position);
            recycled.remove(position);
            // debug message, built but not logged
            new StringBuilder().append("getRecycledView: ").append(recycled.size()).append(" ").append(view != null).toString();
            return view;
        }

        public void putRecycledView(View view) {
            // A full pool silently ignores the view, and the caller is not told. A view already in
            // the pool throws instead.
            if (maxSize <= recycled.size()) {
                return;
            }
            if (recycled.contains(view)) {
                throw new IllegalArgumentException("this scrap item already exists");
            }
            recycled.add(view);
            // debug message, built but not logged
            new StringBuilder().append("putRecycledView: ").append(recycled.size()).append(" ").append(view != null).toString();
        }
    }

    // Called by all three constructors, so showWidth always starts as the display width in pixels.
    public final void initScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        showWidth = dm.widthPixels;
    }

    public PostMediasLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public PostMediasLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenWidth();
    }

    public PostMedia[] medias;

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnVideoPlayerListener(VideoPlayerView.VideoPlayerListener listener) {
        this.videoPlayerListener = listener;
    }

    public void setPicClickable(boolean picClickable) {
        this.picClickable = picClickable;
    }

    public void setShowWidth(int showWidth) {
        this.showWidth = showWidth;
    }

    // Subclasses must implement onImageClick; onImageLongClick returns false unless overridden.
    public abstract static class OnImageClickListener {
        public boolean onImageLongClick(PostMediasLayout layout, int position, PostMedia pml) {
            return false;
        }

        public abstract void onImageClick(PostMediasLayout layout, int position, PostMedia pml);
    }

    /**
     * The last argument is not used; sizes come from the width set by {@link #setShowWidth(int)}.
     */
    public void layoutMedias(PostMedia[] medias, ViewRecycler recycler, boolean isLargeThumb, boolean isFeedPage, int requestedWidth) {
        // Medias must not be null, because its length is read below; an empty array leaves the
        // layout with no children.
        this.medias = medias;
        // Walks backwards so removeViewAt(i) never shifts the children still to visit. Listeners
        // are cleared so a pooled view stops calling this layout, and each view is removed first
        // so it has no parent when addView takes it back.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            removeViewAt(i);
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            if (recycler != null) {
                recycler.putRecycledView(view);
            }
        }

        int len = this.medias.length;
        if (len == 1) {
            PostMedia firstMedia = medias[0];
            // A single media item is shown only when its cover is a valid URL; otherwise the
            // layout stays empty.
            if (URLUtil.isValidUrl(firstMedia.getCover())) {
                PostMediaView thumbLayout = null;
                int thumbMargin = (int) LayoutUtils.dipToPx(this, TypedValue.COMPLEX_UNIT_DIP, 3f);
                int singleWidth;
                int singleHeight;
                int realShowWidth;
                // The plain branch is used unless this is a feed page with a non-GIF item and a
                // positive ratio. There a ratio of 0 becomes 1 and the ratio is raised to at least
                // 0.75, so height never exceeds 4/3 of the width. For example, with a showWidth of
                // 1080 and a 9px margin, realShowWidth is 1062, and a ratio of 0.5 gives a height
                // of 1062 / 0.75 = 1416.
                if (!(isFeedPage && !firstMedia.isGif() && firstMedia.getWHRatio() > 0)) {
                    realShowWidth = showWidth - thumbMargin * 2;
                    float ratio;
                    if (firstMedia.getWHRatio() == 0) {
                        ratio = 1;
                    } else {
                        ratio = firstMedia.getWHRatio();
                    }
                    float maxRatio = Math.max(ratio, 0.75f);
                    singleWidth = realShowWidth;
                    singleHeight = (int) (realShowWidth / maxRatio);
                } else {
                    realShowWidth = showWidth - thumbMargin * 2;
                    singleWidth = realShowWidth;
                    // On the feed path, tall items are capped at ratio 0.56: with a width of 1062,
                    // a ratio of 0.4 gives 1062 / 0.56 = 1896, and a ratio of 1.5 gives 708.
                    if (firstMedia.getWHRatio() <= 0.56) {
                        singleHeight = (int) (realShowWidth / 0.56);
                    } else {
                        singleHeight = (int) (realShowWidth / firstMedia.getWHRatio());
                    }
                }
                // Reuses a pooled view when one exists; the cast assumes the pool holds only
                // PostMediaView instances.
                if (recycler != null) {
                    thumbLayout = (PostMediaView) recycler.getRecycledView();
                }
                if (thumbLayout == null) {
                    thumbLayout = new PostMediaView(getContext());
                }
                thumbLayout.bindMedia(firstMedia, singleWidth, singleHeight, isLargeThumb, isFeedPage);
                FrameLayout.LayoutParams fl = null;
                // A reused view keeps its own LayoutParams object, which is changed in place; a
                // fresh view gets new params, and addView attaches them either way.
                if (thumbLayout.getLayoutParams() == null) {
                    fl = new FrameLayout.LayoutParams(singleWidth, singleHeight);
                } else {
                    fl = (FrameLayout.LayoutParams) thumbLayout.getLayoutParams();
                    fl.width = singleWidth;
                    fl.height = singleHeight;
                }
                fl.topMargin = 0;
                fl.leftMargin = thumbMargin;
                // Tag 0 marks media index 0 for the shared listeners; when pictures are not
                // clickable, both listeners are cleared and the view is made unclickable.
                if (!picClickable) {
                    thumbLayout.setOnClickListener(null);
                    thumbLayout.setOnLongClickListener(null);
                    thumbLayout.setClickable(false);
                } else {
                    thumbLayout.setTag(0);
                    thumbLayout.setOnClickListener(itemClickListener);
                    thumbLayout.setOnLongClickListener(itemLongClickListener);
                    thumbLayout.setClickable(true);
                }
                addView(thumbLayout, fl);
            }
        } else if (len == 2) {
            int marginInPx = (int) LayoutUtils.dipToPx(this, TypedValue.COMPLEX_UNIT_DIP, 3f);
            // Both squares share one side length, computed from showWidth and the 3dp gap.
            int thumbWidth = LayoutUtils.calculateThumbSize(marginInPx, 3, showWidth, 2);
            for (int i = 0; i < 2; i++) {
                PostMediaView thumbLayout = null;
                if (recycler != null) {
                    thumbLayout = (PostMediaView) recycler.getRecycledView();
                }
                if (thumbLayout == null) {
                    thumbLayout = new PostMediaView(getContext());
                }
                // In this branch medias.length is 2, so the count argument is 0 for both
                // thumbnails.
                thumbLayout.bindMediaThumb(medias[i], i == 1 && 2 < medias.length ? medias.length - 2 : 0, thumbWidth, thumbWidth, isLargeThumb);
                FrameLayout.LayoutParams fl = null;
                if (thumbLayout.getLayoutParams() == null) {
                    fl = new FrameLayout.LayoutParams(thumbWidth, thumbWidth);
                } else {
                    fl = (FrameLayout.LayoutParams) thumbLayout.getLayoutParams();
                    fl.width = thumbWidth;
                    fl.height = thumbWidth;
                }
                // Row r is 0 for both indexes, so both squares sit on the top edge. Column c
                // shifts the second one right by one square plus a gap: with a width of 531 and a
                // margin of 9, the left margins are 9 and 549.
                int r = i / 2;
                int c = i % 2;
                fl.topMargin = (thumbWidth + marginInPx) * r;
                fl.leftMargin = marginInPx + (thumbWidth + marginInPx) * c;
                if (!picClickable) {
                    thumbLayout.setOnClickListener(null);
                    thumbLayout.setOnLongClickListener(null);
                    thumbLayout.setClickable(false);
                } else {
                    thumbLayout.setTag(i);
                    thumbLayout.setOnClickListener(itemClickListener);
                    thumbLayout.setOnLongClickListener(itemLongClickListener);
                    thumbLayout.setClickable(true);
                }
                addView(thumbLayout, fl);
            }
        } else if (len >= 3) {
            int marginInPx = (int) LayoutUtils.dipToPx(this, TypedValue.COMPLEX_UNIT_DIP, 3f);
            int thumbWidth = LayoutUtils.calculateThumbSize(marginInPx, 4, showWidth, 3);
            // The big square spans two small squares plus the gap between them, so its bottom edge
            // lines up with the lower small square. For example, a width of 350 and a margin of 9
            // give a big square of 709.
            int bigImgSize = thumbWidth * 2 + marginInPx;
            PostMediaView thumbLayout1 = null;
            if (recycler != null) {
                thumbLayout1 = (PostMediaView) recycler.getRecycledView();
            }
            if (thumbLayout1 == null) {
                thumbLayout1 = new PostMediaView(getContext());
            }
            thumbLayout1.bindMediaThumb(medias[0], 0, bigImgSize, bigImgSize, isLargeThumb);
            FrameLayout.LayoutParams fl = null;
            if (thumbLayout1.getLayoutParams() == null) {
                fl = new FrameLayout.LayoutParams(bigImgSize, bigImgSize);
            } else {
                fl = (FrameLayout.LayoutParams) thumbLayout1.getLayoutParams();
                fl.width = bigImgSize;
                fl.height = bigImgSize;
            }
            fl.topMargin = 0;
            fl.leftMargin = marginInPx;
            if (!picClickable) {
                thumbLayout1.setOnClickListener(null);
                thumbLayout1.setOnLongClickListener(null);
                thumbLayout1.setClickable(false);
            } else {
                thumbLayout1.setTag(0);
                thumbLayout1.setOnClickListener(itemClickListener);
                thumbLayout1.setOnLongClickListener(itemLongClickListener);
                thumbLayout1.setClickable(true);
            }
            addView(thumbLayout1, fl);
            PostMediaView thumbLayout2 = null;
            if (recycler != null) {
                thumbLayout2 = (PostMediaView) recycler.getRecycledView();
            }
            if (thumbLayout2 == null) {
                thumbLayout2 = new PostMediaView(getContext());
            }
            thumbLayout2.bindMediaThumb(medias[1], 0, thumbWidth, thumbWidth, isLargeThumb);

            FrameLayout.LayoutParams fl2 = null;
            if (thumbLayout2.getLayoutParams() == null) {
                fl2 = new FrameLayout.LayoutParams(thumbWidth, thumbWidth);
            } else {
                fl2 = (FrameLayout.LayoutParams) thumbLayout2.getLayoutParams();
                fl2.width = thumbWidth;
                fl2.height = thumbWidth;
            }
            fl2.topMargin = 0;
            // The small column starts one gap past the big square: with the numbers above, 9 + 709
            // + 9 = 727.
            fl2.leftMargin = marginInPx + bigImgSize + marginInPx;
            if (!picClickable) {
                thumbLayout2.setOnClickListener(null);
                thumbLayout2.setOnLongClickListener(null);
                thumbLayout2.setClickable(false);
            } else {
                thumbLayout2.setTag(1);
                thumbLayout2.setOnClickListener(itemClickListener);
                thumbLayout2.setOnLongClickListener(itemLongClickListener);
                thumbLayout2.setClickable(true);
            }
            addView(thumbLayout2, fl2);

            PostMediaView thumbLayout3 = null;
            if (recycler != null) {
                thumbLayout3 = (PostMediaView) recycler.getRecycledView();
            }
            if (thumbLayout3 == null) {
                thumbLayout3 = new PostMediaView(getContext());
            }
            // The third thumbnail receives the number of items not shown; for example, 7 media
            // give 4, and exactly 3 give 0.
            thumbLayout3.bindMediaThumb(medias[2], 3 < medias.length ? medias.length - 3 : 0, thumbWidth, thumbWidth, isLargeThumb);
            FrameLayout.LayoutParams fl3 = null;
            if (thumbLayout3.getLayoutParams() == null) {
                fl3 = new FrameLayout.LayoutParams(thumbWidth, thumbWidth);
            } else {
                fl3 = (FrameLayout.LayoutParams) thumbLayout3.getLayoutParams();
                fl3.width = thumbWidth;
                fl3.height = thumbWidth;
            }
            // Sits one small square plus a gap below the second thumbnail: 350 + 9 = 359 in the
            // example.
            fl3.topMargin = thumbWidth + marginInPx;
            fl3.leftMargin = marginInPx + bigImgSize + marginInPx;
            if (!picClickable) {
                thumbLayout3.setOnClickListener(null);
                thumbLayout3.setOnLongClickListener(null);
                thumbLayout3.setClickable(false);
            } else {
                thumbLayout3.setTag(2);
                thumbLayout3.setOnClickListener(itemClickListener);
                thumbLayout3.setOnLongClickListener(itemLongClickListener);
                thumbLayout3.setClickable(true);
            }
            addView(thumbLayout3, fl3);
        }
    }


    // Static accessors let code that holds only a reference to the layout read its listener and
    // media array.
    public static PostMediasLayout.OnImageClickListener getOnImageClickListener(PostMediasLayout view) {
        return view.onImageClickListener;
    }

    public static PostMedia[] getMediasOf(PostMediasLayout view) {
        return view.medias;
    }

    // Matches on the Integer tag set by layoutMedias, so the argument is a media index rather than
    // a child position. Unboxing throws ClassCastException if a child carries a non-Integer tag;
    // the method returns null when nothing matches.
    public PostMediaView findChildByTag(int tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            Object objTag = view.getTag();
            if (objTag != null && (int) objTag == tag) {
                return (PostMediaView) view;
            }
        }
        return null;
    }

    // Reports true as soon as one child says it has a video view attached; it does not check
    // whether that video is actually playing.
    public boolean isAnyVideoPlaying() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (((PostMediaView) view).hasVideoView()) {
                return true;
            }
        }
        return false;
    }

    // Starts at most one video, the first video item from initialPosition onward. Media index i is
    // matched to child i, which holds because layoutMedias adds children in index order. The range
    // is cut to the smaller of the two counts: with 5 media, 3 children and initialPosition 1,
    // only indexes 1 and 2 are checked. It returns false for a missing summary, an empty list or
    // no video in range.
    public boolean bindVideo(FeedsPost post, StatisticsAPI.ReadSource source, int initialPosition) {
        PostSummary ps = post.getPostSummary();
        if (ps == null) {
            return false;
        }
        // The media list comes from the post passed in, not from the array given to layoutMedias,
        // so the two must describe the same post.
        PostMedia[] medias = ps.getMediaList();
        if (medias == null || medias.length == 0) {
            return false;
        }
        int len = Math.min(medias.length, getChildCount());
        for (int i = initialPosition; i < len; i++) {
            PostMedia media = medias[i];
            if (media.isVideo()) {
                PostMediaView childView = (PostMediaView) getChildAt(i);
                childView.setOnVideoPlayerListener(videoPlayerListener);
                childView.playVideo(post, media, source);
                return true;
            }
        }
        return false;
    }

    // Scans at most the first nine entries, so a post whose only video is at index 9 or later
    // returns false; a null summary or list also returns false.
    public static boolean hasVideo(PostSummary post) {
        if (post == null) {
            return false;
        }
        PostMedia[] medias = post.getMediaList();
        if (medias == null) {
            return false;
        }
        for (int i = 0; i < medias.length; i++) {
            if (i >= 9) {
                break;
            }
            PostMedia media = medias[i];
            if (media.isVideo()) {
                return true;
            }
        }
        return false;
    }

    // bindVideo under the name the ba homepage calls it by.
    public boolean playVideo(FeedsPost post, StatisticsAPI.ReadSource source, int initialPosition) { return bindVideo(post, source, initialPosition); }

    // hasVideo under the names the ba post lists call it by.
    public static boolean hasAutoPlayMedia(PostSummary post) { return hasVideo(post); }
    // Gives the same answer as hasVideo.
    public static boolean canAutoPlay(PostSummary post) { return hasVideo(post); }
    // Looks the child up by its media-index tag through findChildByTag, not by child position, and
    // returns null when no child has that tag.
    public PostMediaView getMediaView(int index) { return findChildByTag(index); }
}
