/*
 * Wraps a Facebook native ad as an AdView. The object is also its own NativeAdListener, and loadAd
 * registers it in the load config, so each SDK callback for an error, a load, a click or a logged
 * impression is forwarded to the AdEventListener with this wrapper. Without a listener these
 * events are dropped, so setListener has to come before loadAd to see the load result.
 */
package app.news.core.ads.model.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.xb.topnews.ad.nativead.NativeAdLogContent;

import app.ads.core.AdEvent;
import app.ads.core.AdEventListener;
import app.ads.core.AdView;

/**
 * A Facebook Audience Network native ad as an AdView: the SDK's callbacks go to the AdView's
 * listener.
 */
public class FacebookAdWrapper extends NativeAd implements AdView, NativeAdListener {
    /**
     * Null until setListener is called; every callback checks it.
     */
    public AdEventListener listener;

    public FacebookAdWrapper(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getSourceName() {
        return "facebook";
    }

    @Override
    public String getAdType() {
        return "native";
    }

    @Override
    public NativeAdLogContent getLogContent() {
        // Gives no log content for this source.
        return null;
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Passing this as the ad listener is what routes the SDK's callbacks into the methods
        // below.
        loadAd(buildLoadAdConfig().withAdListener(this).build());
    }

    @Override
    public String getTitle() {
        return getAdHeadline();
    }

    @Override
    public String getDesc() {
        return getAdBodyText();
    }

    /**
     * Media download needs no handling here.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (listener != null) {
            // The SDK's error code and message are copied into the AdEvent passed on.
            listener.onAdFailed(this, new AdEvent(adError.getErrorCode(), adError.getErrorMessage()));
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The SDK's impression logging is reported as the AdView's impression.
        if (listener != null) {
            listener.onAdImpression(this);
        }
    }
}
