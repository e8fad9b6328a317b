package ad.ssp.holder;

import app.modules.ads.core.AdLoadListener;

/**
 * Marks a network adapter that loads ads for the SDK; AdsApp hands it the SDK's load listener,
 * which an adapter that reports no loads of its own ignores. Such an adapter takes part in the
 * SDK's configuration (AdConfigMarker), which makes it the factory of its source's ads (AdFactory).
 */
public interface AdLoader extends AdConfigMarker {
    default void setLoadListener(AdLoadListener listener) {
    }
}
