/*
 * Sends ad events to every AdListener registered under the ad's placement id in the manager's
 * callbacks map. On a load success, only the first listener gets onAdLoaded and the rest get
 * onAdLoadError with code 0 and no message, so one loaded ad goes to one caller. After a load
 * result, a pending allowCache flag is used up once, and the request factory's cache setting is
 * set to true on success or false on failure.
 */
package ad.placement;

import app.ad.AdInstance;
import app.ad.AdListener;
import app.ad.AdManager;
import app.ads.RequestFactory;

import ads.sdk.AdRequester;
import ads.sdk.SdkAdManager;

import app.util.Logger;

import java.util.List;

/**
 * 把广告的各种状态转给该placement登记的所有AdListener
 */
public class CallbackDispatcher implements AdListener {
    public final Listener manager;

    public CallbackDispatcher(Listener manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AdInstance adInstance) {
        // Listeners are looked up fresh on each event; a placement with no entry produces no
        // calls.
        final List<AdListener> adListeners = manager.callbacks.get(adInstance.getPlacementId());
        // The cast requires the loaders entry to be an InterstitialAdManager; with no loader
        // registered, no listener is told about the load.
        final InterstitialAdManager loader = (InterstitialAdManager) manager.loaders.get(adInstance.getPlacementId());
        if (adListeners != null && loader != null) {
            Logger.debug("onAdLoadSucceeded, callbacks: ", adListeners);
            for (int i = 0; i < adListeners.size(); i++) {
                // With three listeners, the first gets the ad, and the second and third get error
                // 0 with a null message.
                if (i == 0) {
                    adListeners.get(i).onAdLoaded(adInstance);
                } else {
                    adListeners.get(i).onAdLoadError(adInstance, 0, null);
                }
            }
        }
        // The flag is cleared before the factory is touched, so only the first result after the
        // flag was set changes the cache setting; a success turns caching on.
        if (manager.allowCache) {
            manager.allowCache = false;
            ((RequestFactory) SdkAdManager.getInitCallback(((AdRequester) AdManager.getInstance().requester).manager)).setAllowCache(true);
        }
    }

    @Override
    public void onAdShowed(AdInstance adInstance) {
        final List<AdListener> adListeners = manager.callbacks.get(adInstance.getPlacementId());
        if (adListeners != null) {
            for (int i = 0; i < adListeners.size(); i++) {
                adListeners.get(i).onAdShowed(adInstance);
            }
        }
    }

    @Override
    public void onAdDismissed(AdInstance adInstance) {
        final List<AdListener> adListeners = manager.callbacks.get(adInstance.getPlacementId());
        if (adListeners != null) {
            for (int i = 0; i < adListeners.size(); i++) {
                adListeners.get(i).onAdDismissed(adInstance);
            }
        }
    }

    @Override
    public void onAdClicked(AdInstance adInstance) {
        final List<AdListener> adListeners = manager.callbacks.get(adInstance.getPlacementId());
        if (adListeners != null) {
            for (int i = 0; i < adListeners.size(); i++) {
                adListeners.get(i).onAdClicked(adInstance);
            }
        }
    }

    @Override
    public void onAdDisplayError(AdInstance adInstance, int errorCode, String errorMsg) {
        final List<AdListener> adListeners = manager.callbacks.get(adInstance.getPlacementId());
        if (adListeners != null) {
            for (int i = 0; i < adListeners.size(); i++) {
                adListeners.get(i).onAdDisplayError(adInstance, errorCode, errorMsg);
            }
        }
    }

    @Override
    public void onAdLoadError(AdInstance adInstance, int errorCode, String errorMsg) {
        final List<AdListener> adListeners = manager.callbacks.get(adInstance.getPlacementId());
        if (adListeners != null) {
            for (int i = 0; i < adListeners.size(); i++) {
                adListeners.get(i).onAdLoadError(adInstance, errorCode, errorMsg);
            }
        }
        // A failed load that uses up the flag turns caching off in the factory.
        if (manager.allowCache) {
            manager.allowCache = false;
            ((RequestFactory) SdkAdManager.getInitCallback(((AdRequester) AdManager.getInstance().requester).manager)).setAllowCache(false);
        }
    }
}
