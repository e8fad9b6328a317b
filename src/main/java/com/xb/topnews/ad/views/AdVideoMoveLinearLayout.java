/*
 * Stacks the video box over the web view in one LinearLayout and moves its own scroll offset in
 * response to touches. Every touch first passes through SwipeGestureDetector, which on release
 * snaps the offset so the video is either fully shown or hidden. It pauses the player when it
 * hides a playing video and resumes only playback it paused itself. The host must call setWebView,
 * setVideoView and setVideoFragment before touches arrive, since the release handling reads the
 * video height and the player. scrollToVideo hides the video and stretches the web view's frame,
 * once, to this layout's height.
 */
package com.xb.topnews.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ad.video.player.NoOpLongClickListener;
import app.ad.video.player.ScrollGestureListener;
import app.ad.video.player.VideoPlayerFragment;

public class AdVideoMoveLinearLayout extends LinearLayout {

    public WebView webView;
    public View videoView;
    /**
     * Guards expandParentToHeight so the frame is resized only once; only init resets it.
     */
    public boolean heightAdjusted;
    public VideoPlayerFragment videoFragment;

    /**
     * True only while the swipe handling has paused a playing video; a release back at the top
     * resumes playback only in that case.
     */
    public boolean adjustParentHeight;

    public AdVideoMoveLinearLayout(Context context) {
        super(context);
        init();
    }


    public AdVideoMoveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdVideoMoveLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setVideoFragment(VideoPlayerFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    /**
     * Long clicks on the web view go to a listener built with this layout.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
        this.webView.setOnLongClickListener(new NoOpLongClickListener(this));
    }

    public final void init() {
        heightAdjusted = false;
        gestureDetector = new SwipeGestureDetector(new ScrollGestureListener(this));
    }

    /**
     * Sets the web view's parent frame to this layout's current height, so the page fills the view
     * once the video is scrolled away. The web view's parent must be a FrameLayout for the cast to
     * succeed.
     */
    public final void expandParentToHeight() {
        if (heightAdjusted) {
            return;
        }
        heightAdjusted = true;

        FrameLayout frameLayout = (FrameLayout) webView.getParent();
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = getHeight();
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Scrolls by exactly the video height so the video leaves the view, then enlarges the web
     * frame.
     */
    public void scrollToVideo() {
        setScrollY(videoView.getHeight());
        expandParentToHeight();
    }


    /**
     * Snaps the layout to show or hide the video when a touch is released,
     * pausing or resuming playback accordingly.
     */
    class SwipeGestureDetector extends GestureDetector {

        public SwipeGestureDetector(OnGestureListener listener) {
            super(listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_UP is handled here, and every event still reaches the base detector.
            // With a 600-pixel video, offsets up to 300 (zero and negatives included) snap to 0,
            // offsets from 301 to 599 snap to 600, and 600 or more stay as they are.
            if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
                if (getScrollY() <= 0) {
                    setScrollY(0);
                    if (adjustParentHeight) {
                        adjustParentHeight = false;
                        videoFragment.player.resume();
                    }
                } else if (getScrollY() <= videoView.getHeight() / 2) {
                    setScrollY(0);
                    if (adjustParentHeight) {
                        adjustParentHeight = false;
                        videoFragment.player.resume();
                    }
                } else if (getScrollY() > videoView.getHeight() / 2 && getScrollY() < videoView.getHeight()) {
                    setScrollY(videoView.getHeight());
                    // Pauses only a playing player and records that, so a later return to the top
                    // resumes it.
                    if (!adjustParentHeight) {
                        if (videoFragment.player.isPlaying()) {
                            videoFragment.player.pause();
                            adjustParentHeight = true;
                        } else {
                            adjustParentHeight = false;
                        }
                    }
                } else {
                    setScrollY(getScrollY());
                    if (!adjustParentHeight) {
                        if (videoFragment.player.isPlaying()) {
                            videoFragment.player.pause();
                            adjustParentHeight = true;
                        } else {
                            adjustParentHeight = false;
                        }
                    }
                }
            }
            return super.onTouchEvent(event);
        }
    }

    public SwipeGestureDetector gestureDetector;

    /**
     * If the detector reports the event as consumed, no child, the web view included, receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void expandParent(AdVideoMoveLinearLayout layout) {
        layout.expandParentToHeight();
    }

    public static View getVideoView(AdVideoMoveLinearLayout layout) {
        return layout.videoView;
    }

    public static WebView getWebView(AdVideoMoveLinearLayout layout) {
        return layout.webView;
    }
}
