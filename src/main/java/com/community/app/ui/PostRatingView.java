/*
 * Offers a star rating bar for a post. show expands the view from zero to its measured height and
 * records the showing in preferences, and shouldShowRating combines those records with a remote
 * limit. A rating change, through RatingChangeListener, ends in setRating, which stores the stars
 * on the post, posts them to the rating endpoint, shows a toast and collapses the view 500 ms
 * later if it is still attached. show must run before any rating so that feedsPost is set.
 */
package com.community.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.RemoteConfig;
import com.nineoldandroids.animation.ValueAnimator;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.util2.AppUtils;
import app.prefs2.PrefsManager;
import app.ui.common.ToastHelper;
import app.remoteconfig.RemoteConfigManager2;
import app.post.ui.PostRatingExpandListener;
import app.post.ui.PostRatingHeightListener;
import app.post.ui.PostRatingHideListener;
import app.post.ui.RatingChangeListener;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Calendar;

public class PostRatingView extends LinearLayout {
    public RatingBar ratingBar;
    public RequestCall subscription;
    public boolean attached;
    /**
     * Reset by each show and set by setRating.
     */
    public boolean rated = false;

    public int readSource;
    public FeedsPost feedsPost;

    public PostRatingView(Context context) {
        super(context);
        initViews();
    }

    public PostRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PostRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.layout_post_rating_view, this);
        // An empty click listener still makes the view clickable, so taps on it are consumed here
        // and do not reach views behind it.
        setOnClickListener(v -> {
            // nothing.
        });
        ratingBar = findViewById(R.id.ratingbar);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    }

    public long getPostId() {
        // Returns 0 when no post has been shown yet.
        return feedsPost != null ? feedsPost.getPostId() : 0L;
    }

    public void show(StatisticsAPI.ReadSource readSource, FeedsPost feedsPost) {
        // A null readSource is sent as read_src 0.
        this.readSource = readSource != null ? readSource.paramValue : 0;
        this.feedsPost = feedsPost;
        rated = false;
        ratingBar.setRating(0f);
        setVisibility(VISIBLE);

        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight gives the natural height to
        // expand to before any layout.
        measure(0, 0);
        ValueAnimator animator = ValueAnimator.ofInt(0, getMeasuredHeight());
        animator.addUpdateListener(new PostRatingHeightListener(this));
        animator.setDuration(250);
        animator.start();

        // Each show adds one to the count and stamps the current day of year. shouldShowRating
        // reads both keys.
        int noRatingCount = PrefsManager.getInt("post_no_rating_count", 0);
        PrefsManager.putInt("post_no_rating_count", noRatingCount + 1);

        int yearDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        PrefsManager.putInt("post_no_rating_day", yearDay);
    }

    public static boolean shouldShowRating(Context context) {
        int noRatingCount = PrefsManager.getInt("post_no_rating_count", 0);
        int noRatingDay = PrefsManager.getInt("post_no_rating_day", 0);
        int yearDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        RemoteConfig remoteConfig = RemoteConfigManager2.getInstance(context).config;
        int maxNoRatingCount = remoteConfig != null ? remoteConfig.getNoRateAfterIgnoreTimes() : 0;

        // Example: with a limit of 3 and three showings today, this returns false; on any other
        // day it returns true regardless of the count. Without a remote config the limit is 0, so
        // only a new day allows it.
        return yearDay != noRatingDay || noRatingCount < maxNoRatingCount;
    }

    private void setRating(float rating) {
        rated = true;
        // The rating is truncated, so 3.5 stars are sent as 3.
        int starCount = (int) rating;
        // Requires feedsPost and its interaction to be non-null.
        feedsPost.getInteraction().setStarCnt(starCount);
        long postId = feedsPost.getPostId();
        int readSource = this.readSource;
        CommonParams request = new CommonParams("https://app.example/api/rate/submit");
        request.params.put("post_id", postId);
        request.params.put("star_cnt", starCount);
        request.params.put("read_src", readSource);
        // No callback is passed, so the response is not observed. The success toast below shows
        // immediately whatever the outcome.
        AppUtils.postRequest(request.url, request.toJson().toString(),
                new JsonResponseParser<EmptyResult>(EmptyResult.class), null);
        ToastHelper.showDefaultToast(getContext(), R.string.post_rating_success, Toast.LENGTH_SHORT);

        postDelayed(() -> {
            // If the view was detached during the 500 ms delay, it is not collapsed. Otherwise it
            // shrinks from its current height to 0 over 250 ms.
            if (attached) {
                ValueAnimator animator = ValueAnimator.ofInt(getHeight(), 0);
                animator.addUpdateListener(new PostRatingExpandListener(this));
                animator.addListener(new PostRatingHideListener(this));
                animator.setDuration(250);
                animator.start();
            }
        }, 500);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
    }

    public static boolean isAttached(PostRatingView view) {
        return view.attached;
    }

    public static boolean isRated(PostRatingView view) {
        return view.rated;
    }

    public static void setRating(PostRatingView view, float rating) {
        view.setRating(rating);
    }

    // ---- the names the rating listener and the list screens use ----

    /** = isAttached */
    public static boolean getAttached(PostRatingView view) {
        return isAttached(view);
    }

    /** = setRating */
    public static void applyRating(PostRatingView view, float rating) {
        setRating(view, rating);
    }

    /** = shouldShowRating */
    public static boolean canShow(Context context) {
        return shouldShowRating(context);
    }

    /** = shouldShowRating */
    public static boolean isRatingEnabled(Context context) {
        return shouldShowRating(context);
    }

}
