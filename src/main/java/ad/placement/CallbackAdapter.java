/*
 * Relays the loader's ad events to the listener of the owning PlacementAd, passing the PlacementAd
 * itself rather than the SDK ad, so listeners always see one stable instance. Load success is not
 * handled here: SdkLoadCallback stores the loaded ad on the owner and notifies the owner's
 * listener directly.
 */
package ad.placement;

import app.ad.AdInstance;
import app.ad.AdListener;

/**
 * 把加载器的回调转给PlacementAd的listener
 * 回调的对象是PlacementAd
 */
public class CallbackAdapter implements AdCallbackRelay {

    public final PlacementAd owner;

    public CallbackAdapter(PlacementAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(AdInstance ad) {
    }

    @Override
    public void onAdShowed(AdInstance ad) {
        // The owner's listener is read on every event, so after setListener(null) on the owner
        // these calls do nothing.
        AdListener adListener = owner.listener;
        if (adListener != null) {
            adListener.onAdShowed(owner);
        }
    }

    @Override
    public void onAdDismissed(AdInstance ad) {
        AdListener adListener = owner.listener;
        if (adListener != null) {
            adListener.onAdDismissed(owner);
        }
    }

    @Override
    public void onAdClicked(AdInstance ad) {
        AdListener adListener = owner.listener;
        if (adListener != null) {
            adListener.onAdClicked(owner);
        }
    }

    @Override
    public void onAdDisplayError(AdInstance ad, int errorCode, String errorMsg) {
        AdListener adListener = owner.listener;
        if (adListener != null) {
            adListener.onAdDisplayError(owner, errorCode, errorMsg);
        }
    }

    @Override
    public void onAdLoadError(AdInstance ad, int errorCode, String errorMsg) {
        /*
         * errorCode 5002 表示没有填充
         */
        if (errorCode == 5002) {
            AdListener adListener = owner.listener;
            if (adListener != null) {
                adListener.onAdLoadError(owner, 1007, "Not fill");
            }
        }
    }
}
