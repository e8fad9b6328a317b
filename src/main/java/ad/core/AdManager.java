/*
 * Receives ad events as a listener and fans them out to the callbacks registered for the ad's
 * placement id. Loaders and callback lists sit in two maps keyed by placement id. Each event finds
 * its list through ad.getPlacementId() and calls the callbacks in list order, except a successful
 * load, which goes to one callback only. Placements with no list are ignored, and subclasses
 * supply the loader type through createLoader.
 */
package ad.core;

import android.content.Context;

import ad.error.AdError;
import ad.frequency2.FrequencyRecorder;

import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl;

import app.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdManager<T extends Ad, P extends AdLoader<T>> implements AdListener {
    /**
     * Loaders by placement id; onAdLoaded forwards nothing unless the ad's placement has an entry
     * here.
     */
    protected Map<String, P> adsByPlacement = new HashMap<>();
    /**
     * Callbacks by placement id, in call order; index 0 is the only one that receives a successful
     * load.
     */
    protected Map<String, List<AdCallback>> listenersByPlacement = new HashMap<>();
    FrequencyRecorder frequencyLimiter;
    FrequencyControl frequencyControl;
    Context appContext;
    private String tag = getClass().getSimpleName();

    public AdManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Every callback for the placement gets the error; the ad itself is not passed on.
     */
    @Override
    public void onAdLoadFailed(Ad ad, AdError error) {
        String id = ad.getPlacementId();
        List<AdCallback> listeners = listenersByPlacement.get(id);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                AdCallback adCallback = listeners.get(i);
                adCallback.onAdLoadFailed(error);
            }
        }
    }

    @Override
    public void onAdShowed(Ad ad) {
        String id = ad.getPlacementId();
        List<AdCallback> listeners = listenersByPlacement.get(id);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                AdCallback adCallback = listeners.get(i);
                adCallback.onAdShowed(ad);
            }
        }
    }

    /**
     * Hands the loaded ad to one callback and fails the rest: with three callbacks, the first gets
     * onAdLoaded and the second and third get onAdLoadFailed with an AdError built from 0 and
     * null. Nothing is sent if either map lacks the placement.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        String id = ad.getPlacementId();
        List<AdCallback> listeners = listenersByPlacement.get(id);
        P p = adsByPlacement.get(id);
        if (listeners != null && p != null) {
            Logger.debug("onAdLoadSucceeded, callbacks: ", listeners);
            for (int i = 0; i < listeners.size(); i++) {
                // Only the first listener can receive the onAdLoaded call back.
                if (i == 0) {
                    listeners.get(i).onAdLoaded(ad);
                } else {
                    listeners.get(i).onAdLoadFailed(new AdError(0, null));
                }
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        String id = ad.getPlacementId();
        List<AdCallback> listeners = listenersByPlacement.get(id);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                AdCallback adCallback = listeners.get(i);
                adCallback.onAdClicked(ad);
            }
        }
    }

    @Override
    public void onAdClosed(Ad ad) {
        String id = ad.getPlacementId();
        List<AdCallback> listeners = listenersByPlacement.get(id);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                AdCallback adCallback = listeners.get(i);
                adCallback.onAdClosed(ad);
            }
        }
    }

    @Override
    public void onAdReward(Ad ad) {
        String id = ad.getPlacementId();
        List<AdCallback> listeners = listenersByPlacement.get(id);
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                AdCallback adCallback = listeners.get(i);
                adCallback.onAdReward(ad);
            }
        }
    }

    public abstract P createLoader(Context context, String placementId);
}
