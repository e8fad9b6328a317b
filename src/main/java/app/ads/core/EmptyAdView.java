package app.ads.core;

import com.xb.topnews.ad.nativead.NativeAdLogContent;

/**
 * The AdView reported with a failure when there is no ad: it never loads and shows nothing.
 */
public class EmptyAdView implements AdView {
    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public String getSourceName() {
        return "";
    }

    @Override
    public String getAdType() {
        return "";
    }

    @Override
    public NativeAdLogContent getLogContent() {
        return null;
    }

    @Override
    public void setListener(AdEventListener listener) {
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public boolean isAdInvalidated() {
        return true;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void destroy() {
    }
}
