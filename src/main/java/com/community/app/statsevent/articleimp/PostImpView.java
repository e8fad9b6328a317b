/*
 * Reports a feed post's impression when the ImpView base signals that an impression has ended.
 * Impressions shorter than the ArticleImpConfig minimum duration, or below its minimum visible
 * rate, are dropped. Otherwise the post is marked as impressed, and a RecommendFeedImp carrying
 * source, feedStyle and duration is queued on the shared ImpressionCollector. setPost must be
 * called first, or the view reports nothing.
 */
package com.community.app.statsevent.articleimp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.community.app.net.api.StatisticsAPI;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.RemoteConfig;
import com.community.app.statsevent.RecommendFeedImp;
import com.xb.topnews.widget.ImpView;

import f.e.a.n.impression.ImpressionCollector;
import app.remoteconfig.RemoteConfigManager2;

import java.util.Locale;

public class PostImpView extends ImpView {
    public static final String TAG = PostImpView.class.getSimpleName();

    public FeedsPost post;
    public StatisticsAPI.ReadSource source;
    /**
     * Copied onto each RecommendFeedImp event; it stays 0 unless setFeedStyle is called.
     */
    public int feedStyle;

    public void setFeedStyle(int feedStyle) {
        this.feedStyle = feedStyle;
    }

    public PostImpView(@NonNull Context context) {
        super(context);
    }

    public PostImpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PostImpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setPost(FeedsPost post) {
        this.post = post;
    }

    public void setSource(StatisticsAPI.ReadSource source) {
        this.source = source;
    }

    @Override
    public void onImpEnd(float visibleRate, long duration) {
        // A view not bound to a post reports nothing.
        if (post == null) {
            return;
        }

        RemoteConfig.ArticleImpConfig config = RemoteConfigManager2.getArticleImpConfig();
        // Uses the same thresholds as module impressions: the duration must reach the configured
        // minimum before the visible rate is checked.
        if (duration < config.getMinImpDuration()) {
            // debug message, built but not logged
            String.format(Locale.ENGLISH, "imp duration: %d, less then minImpDuration: %d",
                    duration, config.getMinImpDuration());
            return;
        }
        if (visibleRate < config.getMinImpRate()) {
            // debug message, built but not logged
            String.format(Locale.ENGLISH, "imp rate: %.2f, less then minImpRate, %.2f",
                    visibleRate, config.getMinImpRate());
            return;
        }


        // The guard keeps the summary text lookup from running on posts that have no summary.
        if (post.getPostSummary() != null) {
            // debug message, built but not logged
            String message = "end imp: " + post.getPostSummary().getText();
        }

        // The post is marked as impressed before its event is built and queued.
        post.setImpression(true);
        RecommendFeedImp article = new RecommendFeedImp(source, post);
        // Style and duration are set before addEvent, so the collector receives a complete event.
        article.setFeedStyle(feedStyle);
        article.setDuration(duration);
        ImpressionCollector.getInstance().addEvent(article);
    }


    /**
     * No impression state is kept at start; the event is built entirely in onImpEnd.
     */
    @Override
    public void onImpStart() {

        StatisticsAPI.ReadSource source = StatisticsAPI.ReadSource.LIST;
        StatisticsAPI.ReadSource current = this.source;
    }
}
