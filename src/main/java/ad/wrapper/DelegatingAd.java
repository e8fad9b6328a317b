package ad.wrapper;

import ad.core.Ad2;
import ad.core.AdListener;

public class DelegatingAd implements Ad2 {

    public Ad2 delegate;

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
