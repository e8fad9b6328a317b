package ad.ssp.holder;

import app.modules.ads.core.AdLoadListener;

/**
 * Marks a network adapter that loads ads for the SDK; AdsApp hands it the SDK's load listener,
 * which an adapter that reports no loads of its own ignores.
 */
public interface AdLoader {
    default void setLoadListener(AdLoadListener listener) {
    }
}
