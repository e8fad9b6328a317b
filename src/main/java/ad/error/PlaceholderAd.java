/*
 * Inert Ad that carries only a placement id: every action method does nothing, it reports itself
 * as neither loaded nor invalidated, and its id and load time are null and zero.
 */
package ad.error;

import ad.core.Ad;
import ad.core.AdListener;

/**
 * 广告占位符。这个Ad对象没有任何有效信息
 */
public class PlaceholderAd implements Ad {

    /**
     * Assigned directly by callers and returned unchanged by getPlacementId, so it stays null
     * unless set.
     */
    public String placementId;

    @Override
    public void setListener(AdListener listener) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void show() {

    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public long getLoadTime() {
        return 0;
    }
}
