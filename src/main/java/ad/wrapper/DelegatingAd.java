/*
 * Ad wrapper that forwards every call unchanged to the public delegate field, which must be set
 * before any method runs. AdFactory.getSourceName looks through this wrapper to the delegate, so a
 * wrapped ad keeps its source for frequency tracking.
 */
package ad.wrapper;

import ad.core.Ad;
import ad.core.AdListener;

public class DelegatingAd implements Ad {

    public Ad delegate;

    @Override
    public void setListener(AdListener listener) {
        delegate.setListener(listener);
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public String getId() {
        return delegate.getId();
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

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public String getPlacementId() {
        return delegate.getPlacementId();
    }

    @Override
    public long getLoadTime() {
        return delegate.getLoadTime();
    }
}
