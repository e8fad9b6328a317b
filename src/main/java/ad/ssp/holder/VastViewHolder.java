/*
 * Holds the views of a feed advert whose video comes from a VAST tag, and attaches an AdVideoView
 * once the tag has loaded. bindAdvert asks VastRequestManager to load the tag after removing the
 * listener of any earlier request. VastVideoLoadListener then stores the result in advertData and
 * calls addVastVideo, which builds a video view of width by height and wires its event reporter
 * and listeners. handleClick opens the VAST click-through link from advertData and reports the
 * click to the tracking URLs and to analytics. width and height must be set before the load
 * completes.
 */
package ad.ssp.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.ad.AdsApp;
import com.xb.topnews.ad.ssp.bean.AdVideoPlayData;
import com.xb.topnews.ad.ssp.bean.AdvertReadSource;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowVastVideoAdObject;
import com.xb.topnews.ad.vast.VastLinkSources;
import com.xb.topnews.ad.views.AdVideoLandingActivity;
import com.xb.topnews.ads.R;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdClick;

import analytics.upload.AnalyticsManager;
import app.ads.ActivityTracker;
import app.report.tracker.ClickTrackReporter;
import app.util2.AppUtils;
import app.news.core.ad.vast.VastEventReporter;
import ad.ssp.vast.VastLoader;
import ad.ssp.vast.VastRequestManager;
import ad.nativeview.AdVideoView;
import vast.model.AdDownloadResult;

import java.util.HashSet;
import java.util.Set;

public class VastViewHolder extends SspAdHolder {

    public FrameLayout picContainer;

    public SimpleDraweeView picView;

    public TextView durationView;

    public TextView titleView;
    public View.OnClickListener clickListener;

    public View videoIndicator;

    public boolean pendingPlay;

    /**
     * Separate from FlowVideoViewHolder's set. addVastVideo adds the advert hash code, and nothing
     * here removes entries.
     */
    public static Set<Long> playedAdIds = new HashSet<>();

    /**
     * Returns true at the first AdVideoView child. addVastVideo checks this so a second video is
     * never attached.
     */
    public boolean hasVideoView() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            if (picContainer.getChildAt(i) instanceof AdVideoView) {
                return true;
            }
        }
        return false;
    }

    public VastViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        picView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_b_pic);
        videoIndicator = itemView.findViewById(R.id.video_indicator);
        picContainer = (FrameLayout) itemView.findViewById(R.id.b_pic_container);
        durationView = (TextView) itemView.findViewById(R.id.tv_duration);
        if (durationView != null) {
            durationView.setVisibility(View.GONE);
        }
        // Both listeners are installed once per holder and read its fields when an event fires, so
        // they follow whichever advert is bound later.
        picContainer.setOnClickListener(new VideoClickListener(this));
        adView.setOnViewImpListener(new VideoImpListener(this));
        soundSwitchIcon = itemView.findViewById(R.id.soundswitch_icon);
        if (soundSwitchIcon == null) {
            soundSwitchIcon = videoIndicator;
        }
    }

    /**
     * The holder's sound badge, hidden once the video draws its first frame (the video view has its
     * own switch); the video indicator when the layout has none.
     */
    public View soundSwitchIcon;

    /**
     * Drops the video after a playback error: released and removed, the indicator shown again.
     */
    public void release() {
        removeVideoView();
    }

    public AdVideoView getVideoView() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            View childAt = picContainer.getChildAt(i);
            if (childAt instanceof AdVideoView) {
                return (AdVideoView) childAt;
            }
        }
        return null;
    }

    /**
     * Only the first AdVideoView found is released and removed, and the indicator is shown only
     * when one was found.
     */
    public void removeVideoView() {
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            View childAt = picContainer.getChildAt(i);
            if (childAt instanceof AdVideoView) {
                ((AdVideoView) childAt).release();
                picContainer.removeViewAt(i);
                videoIndicator.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    public VastEventReporter vastEventReport;
    public VastLoader.VastLoadListener vastLoadListener;

    @Override
    public View.OnClickListener createAdClickListener() {
        return new VideoSoundOffListener(this);
    }

    @Override
    public View.OnClickListener createContentClickListener() {
        return new VideoSoundOnListener(this);
    }

    @Override
    public String getAdLabel() {
        AdVideoView videoView = getVideoView();
        return videoView != null ? videoView.getPlayDataKey() : null;
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // clickListener gets the same listener class as the content area, built for this holder.
        clickListener = new VideoSoundOnListener(this);
    }

    /**
     * Example: a VAST asset with autoplay set but not alwaysAutoplay returns false on mobile data
     * and true on wifi. A null asset never autoplays.
     */
    public final boolean shouldAutoPlay(AdAsset.Vast vast, Context context) {
        if (vast != null) {
            if (vast.isAlwaysAutoplay()) {
                return true;
            }
            if (vast.isAutoplay() && AppUtils.isWifiConnected(context)) {
                return true;
            }
        }
        return false;
    }

    public void bindAdvert(SspAdvert advert, AdvertReadSource readSource) {
        // Expects the advert's object to be a FlowVastVideoAdObject with a VAST asset. Its tag is
        // passed as-is to the request manager.
        String vast = ((FlowVastVideoAdObject) advert.getAdObject()).getVast().getVasttag();
        // Dropping the previous listener keeps an earlier request's result from being delivered to
        // this holder once it is rebound to another advert.
        if (vastLoadListener != null) {
            VastRequestManager.getInstance().removeVastLoadListener(vastLoadListener);
        }
        vastLoadListener = new VastVideoLoadListener(this, advert);
        VastRequestManager.getInstance().loadVast(vast, vastLoadListener);

    }

    public static void addVastVideo(VastViewHolder holder, SspAdvert advert) {
        if (!holder.hasVideoView()) {

            holder.removeVideoView();

            // Relies on advertData already holding the loaded VAST result, which
            // VastVideoLoadListener sets just before this call. Its title and VAST data are read
            // below.
            FlowVastVideoAdObject flowVastVideoAdObject = (FlowVastVideoAdObject) advert.getAdObject();
            flowVastVideoAdObject.getVast();
            AdAsset.Text title = flowVastVideoAdObject.getTitle();

            // Fall back to the VAST title when the advert has none
            if ((title == null || TextUtils.isEmpty(title.getText()))
                    && !TextUtils.isEmpty(holder.advertData.getTitle())) {
                holder.titleView.setText(holder.advertData.getTitle());
            }
            holder.videoIndicator.setVisibility(View.GONE);
            Context context = holder.itemView.getContext();
            // The string form of this same hash code identifies the video view and its event
            // reporter.
            playedAdIds.add((long) advert.hashCode());

            AdVideoView videoView = new AdVideoView(context, advert, holder.advertData.getVast(),
                    String.valueOf(advert.hashCode()), AdVideoView.ViewMode.VASTVIEWHOLDER, holder.width, holder.height);

            // Stored on the holder so that handleClick can read the click trackings from its ad
            // result. Each attached video gets a new reporter.
            holder.vastEventReport = new VastEventReporter(String.valueOf(advert.hashCode()), holder.advertData);
            videoView.setmAdVastVideoEventReport(holder.vastEventReport);
            videoView.setmOnVideoPlayEventListener(new VideoPlayListener(holder));
            videoView.setOnPlayFinishLinkListener(holder.createContentClickListener());

            // Unlike the flow holder, the size is taken straight from width and height and
            // centred, with no aspect-ratio fitting.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(holder.width, holder.height, Gravity.CENTER);
            holder.picContainer.addView(videoView, params);
        }
    }

    public AdDownloadResult advertData;
    public int width;
    public int height;
    public AdVideoPlayData playData;

    /**
     * Assigns the result and also returns it. VastVideoLoadListener calls this before
     * addVastVideo.
     */
    public static AdDownloadResult setAdvertData(VastViewHolder holder, AdDownloadResult result) {
        return holder.advertData = result;
    }

    public static AdVideoPlayData getPlayData(VastViewHolder holder) {
        return holder.playData;
    }

    public static View.OnClickListener getClickListener(VastViewHolder holder) {
        return holder.clickListener;
    }
    public static boolean autoPlayFor(VastViewHolder holder, AdAsset.Vast vast, Context context) {
        return holder.shouldAutoPlay(vast, context);
    }

    // Opens the VAST click-through link and reports the click
    public static void handleClick(VastViewHolder holder, boolean openLanding) {
        // With no VAST result or no link loaded yet, the click does nothing at all, reporting
        // included.
        if (holder.advertData != null && holder.advertData.getLink() != null) {
            String link = holder.advertData.getLink().url;
            Activity activity = null;
            ActivityTracker tracker = AdsApp.getAppLifecycle();
            if (tracker != null) {
                // The link is opened from the resumed activity. Without one, the whole click is
                // skipped, including its reporting.
                activity = tracker.getResumedActivity();
            }
            if (activity != null) {
                if (openLanding) {
                    // When openLanding is true, the in-app video landing screen opens with the
                    // current video's play-data key, or null if no video is attached.
                    VastLinkSources vastLinkSources = new VastLinkSources();
                    AdVideoView videoView = holder.getVideoView();
                    activity.startActivity(AdVideoLandingActivity.createIntent(activity, vastLinkSources
                            , videoView != null ? videoView.getPlayDataKey() : null
                            , link, "", false, holder.advertData));
                } else {
                    // Defaults used when the advert has no link object: open type 0 and no market
                    // URL.
                    int openType = 0;
                    String market = null;

                    if (holder.advert != null
                            && holder.advert.getAdObject() != null
                            && holder.advert.getAdObject().getLink() != null) {
                        openType = holder.advert.getAdObject().getLink().getOpenType();
                        market = holder.advert.getAdObject().getLink().getMarketUrl();
                    }
                    AppUtils.openLink(activity, link, market, openType, null);
                }

                // Click trackings come from the ad result held by the reporter, which addVastVideo
                // built from advertData.
                VastEventReporter eventReporter = holder.vastEventReport;
                if (eventReporter != null) {
                    String adKey = eventReporter.adKey;
                    AdDownloadResult reportedResult = eventReporter.adResult;
                    if (reportedResult != null && reportedResult.getLink() != null) {
                        AppUtils.reportTrackingUrls(reportedResult.getLink().getClickTrackings());
                    }
                }
                // Then the SSP click trackers and the analytics click event, the same steps
                // AdClickListener runs.
                String[] clickLinks = holder.advert.getClickTrackers();
                if (clickLinks != null) {
                    ClickTrackReporter.getInstance(holder.itemView.getContext()).reportClicks(clickLinks);
                }

                AnalyticsSspAd.OrderInfo nativeOrderInfo = new AnalyticsSspAd.OrderInfo(holder.advert);
                AnalyticsSspAd.ResultInfo ri = new AnalyticsSspAd.ResultInfo(true, 0, null, 0);
                AnalyticsSspAdClick event_sspAdClick = new AnalyticsSspAdClick(null, nativeOrderInfo, ri);
                AnalyticsManager.submitLog(event_sspAdClick);
            }
        }
    }
}
