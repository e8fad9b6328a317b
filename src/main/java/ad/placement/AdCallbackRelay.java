package ad.placement;

import app.ad.AdListener;

/**
 * PlacementAd交给加载器的回调
 */
public interface AdCallbackRelay extends AdListener {
}
