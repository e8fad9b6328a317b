package app.ads;

import com.xb.topnews.ad.AdsApp;
import com.xb.topnews.ad.nativead.NativeAdLogContent;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.analytics.event.AnalyticsSspAd;
import com.xb.topnews.analytics.event.AnalyticsSspAdClick;
import com.xb.topnews.analytics.event.AnalyticsSspAdImp;

import app.util.Logger;
import app.ads.core.AdEvent;
import app.ads.core.AdEventListener;
import app.ads.core.AdUtils;
import app.ads.core.AdView;
import app.report.tracker.ClickTrackReporter;
import analytics.upload.AnalyticsManager;
import sdk.base.ads.CacheStore;

/**
 * Wraps a native ad view together with its advert data and reports its impressions and clicks.
 */
public class NativeAdHolder implements AdEventListener {
    public static final String TAG = "q";

    public AdvertData advert;
    public AdView adView;

    /**
     * Every callback is skipped while the holder's listener is null.
     */
    public static interface NativeAdListener {
        /**
         * Called when the ad view reports a click.
         */
        void onAdLoaded(NativeAdHolder adHolder);


        /**
         * Called when the ad view reports an error.
         */
        void onAdError(NativeAdHolder adHolder, int errorCode, String errorMessage);

        /**
         * Called when the ad is closed.
         */
        default void onAdClosed(NativeAdHolder adHolder) {
        }

        /**
         * Called when the ad is clicked (the feed presenters listen for it).
         */
        default void onAdClicked(NativeAdHolder adHolder) {
        }
    }

    public NativeAdListener listener;


    /**
     * Registers this holder on the ad view; destroy() unregisters it before destroying the view.
     */
    public NativeAdHolder(AdvertData advert, AdView adView) {
        this.advert = advert;
        this.adView = adView;
        adView.setAdEventListener(this);
    }

    /**
     * A holder for an SDK advert: a ready ad of its network placement (alliance source and
     * placement) taken from the ads the SDK keeps loaded (CacheStore). Null for another advert,
     * before the SDK is set up, or when no such ad is ready.
     */
    public static NativeAdHolder fromCache(AdvertData advert) {
        if (!(advert instanceof AllianceAdvert) || CacheStore.instance == null) {
            return null;
        }
        AllianceAdvert.Alliance alliance = ((AllianceAdvert) advert).getAlliance();
        if (alliance == null) {
            return null;
        }
        AdView ad = CacheStore.instance.takeAd(alliance.getSource(), alliance.getPlacement());
        return ad != null ? new NativeAdHolder(advert, ad) : null;
    }

    /**
     * The view's listener is cleared first, so no event from the view reaches this holder or its
     * listener afterwards.
     */
    public void destroy() {
        this.adView.setAdEventListener(null);
        this.listener = null;
        this.adView.destroy();
    }

    public String getAdId() {
        return adView.getId();
    }

    public AdView getAdView() {
        return adView;
    }

    public String getPlacementId() {
        return this.adView.getPlacementId();
    }

    public String getAdSourceName() {
        return AdUtils.getSourceName(adView);
    }

    @Override
    public void onAdImpression(AdView adView) {
        // When the view carries log content, that content decides whether the impression log is
        // sent and its duration, and the advert's impression trackers are not fired.
        final AdvertData.AdImpTracker[] imptrackers;
        boolean endLog = true;
        long dur = 0;

        if (adView.getLogContent() != null) {
            NativeAdLogContent logContent = adView.getLogContent();
            endLog = logContent.isNeedEndLog();
            dur = logContent.getDuration();
            imptrackers = null;
        } else if (advert != null) {
            imptrackers = advert.getImptrackers();
        } else {
            imptrackers = null;
        }

        // Each tracker's URL array is reported as one batch; trackers with null URLs are skipped.
        if (imptrackers != null) {
            int cnt = imptrackers.length;
            for (int i = 0; i < cnt; i++) {
                AdvertData.AdImpTracker t = imptrackers[i];
                String[] urls = t.getUrls();
                if (null != urls) {
                    ClickTrackReporter.getInstance(AdsApp.getApplication()).report(urls);
                }
            }

        }

        // Without log content, endLog stays true, so the impression log is always submitted, with
        // duration 0.
        if (endLog) {

            AnalyticsSspAd.AdInfo adInfo = new AnalyticsSspAd.AdInfo(this);
            // Order info is null when there is no advert.
            AnalyticsSspAd.OrderInfo orderInfo = advert != null ? new AnalyticsSspAd.OrderInfo(advert) : null;
            AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(true, 0, null, dur);
            AnalyticsManager.submitLog(new AnalyticsSspAdImp(adInfo, orderInfo, resultInfo));

        }
    }

    @Override
    public void onAdClosed(AdView adView) {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    @Override
    public void onAdFailed(AdView adView, AdEvent adEvent) {
        if (listener != null) {
            listener.onAdError(this, adEvent.errorCode, adEvent.errorMessage);
        }
    }

    @Override
    public void onAdClicked(AdView adView) {
        Logger.builder("onAddClicked: ").append(adView.getId()).toString();

        // A click is forwarded to the listener as onAdLoaded and onAdClicked.
        if (listener != null) {
            listener.onAdLoaded(NativeAdHolder.this);
            listener.onAdClicked(NativeAdHolder.this);
        }

        // Click tracker URLs are reported before the click log is submitted.
        final String[] cUrl = advert != null ? advert.getClickTrackers() : null;
        if (cUrl != null) {
            ClickTrackReporter.getInstance(AdsApp.getApplication()).report(cUrl);
        }

        AnalyticsSspAd.AdInfo adInfo = new AnalyticsSspAd.AdInfo(NativeAdHolder.this);
        AnalyticsSspAd.OrderInfo orderInfo = advert != null ? new AnalyticsSspAd.OrderInfo(advert) : null;
        AnalyticsSspAd.ResultInfo resultInfo = new AnalyticsSspAd.ResultInfo(true, 0, null, 0);
        AnalyticsManager.submitLog(new AnalyticsSspAdClick(adInfo, orderInfo, resultInfo));
    }

}
