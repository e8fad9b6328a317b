/*
 * Wraps another AdView and forwards every AdView call to it unchanged, so the wrapped ad must be
 * non-null.
 */
package app.ads.plugin;

import com.xb.topnews.ad.nativead.NativeAdLogContent;

import app.ads.core.AdEventListener;
import app.ads.core.AdView;

/**
 * 包装实际的广告实现，负责广告事件回调的转发
 */
public class DelegatingAd implements AdView {

    /**
     * Exposed through getDelegate so callers can reach the concrete implementation behind the
     * wrapper.
     */
    public AdView delegate;

    public DelegatingAd(AdView delegate) {
        this.delegate = delegate;
    }

    @Override
    public NativeAdLogContent getLogContent() {
        return delegate.getLogContent();
    }

    @Override
    public String getSourceName() {
        return delegate.getSourceName();
    }

    @Override
    public String getAdType() {
        return delegate.getAdType();
    }

    @Override
    public void setListener(AdEventListener listener) {
        // The listener is handed straight to the wrapped ad, so its events reach the caller
        // without passing through this object.
        delegate.setListener(listener);
    }

    public AdView getDelegate(){
        return this.delegate;
    }

    @Override
    public void destroy() {
        // Destroying the wrapper destroys the wrapped ad.
        delegate.destroy();
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public String getPlacementId() {
        return delegate.getPlacementId();
    }

    @Override
    public boolean isAdInvalidated() {
        return delegate.isAdInvalidated();
    }

    @Override
    public boolean isAdLoaded() {
        return delegate.isAdLoaded();
    }

    @Override
    public void loadAd() {
        delegate.loadAd();
    }
}
