/*
 * Listens to one alliance item's SDK ad inside an AdLoader. On success it stamps the request time
 * and records the success through the owning InterstitialAdManager, reports the load, stores the
 * ad as the PlacementAd's loadedAd, and notifies that PlacementAd's listener. Show, dismiss, click
 * and display-error events go to the loader's callback. On a load error it reports and records the
 * error unless the code is 101, passes it on, and then posts a retry on the main thread so the
 * next source is tried.
 */
package ad.placement;

import android.os.Handler;
import android.os.Looper;

import app.ad.AdInstance;
import app.ad.AdListener;

import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import app.util.Logger;

public class SdkLoadCallback implements AdListener {
    public final AdLoader loader;
    public final AllianceItem item;

    public SdkLoadCallback(AdLoader loader, AllianceItem item) {
        this.loader = loader;
        this.item = item;
    }

    @Override
    public void onAdLoaded(AdInstance ad) {
        String logMsg = Logger.start("onAdLoaded: ").append(item).toString();
        // If the owner has been collected, the interval stamp and success record are skipped, but
        // the ad is still delivered.
        LoadOwner owner = loader.ownerRef.get();
        if (owner != null) {
            // The cast requires the owner to be an InterstitialAdManager.
            InterstitialAdManager manager = (InterstitialAdManager) owner;
            manager.updateLoadTime(loader.currentAd);
            manager.frequencyCache.recordSuccess(ad);
        }

        loader.reportLoad(loader.currentAd, true, 0, null, 0);
        if (loader.callback != null) {
            AdSdkGroupItem adSdkGroupItem = new AdSdkGroupItem();
            adSdkGroupItem.setPlacement(item.getPlacement());
            adSdkGroupItem.setSource(item.getSource());
            adSdkGroupItem.setPrice(item.getPrice());
            // The callback must be the CallbackAdapter set in PlacementAd's constructor; the
            // loaded ad reaches the PlacementAd here, because CallbackAdapter.onAdLoaded does
            // nothing.
            final CallbackAdapter x = (CallbackAdapter) loader.callback;
            x.owner.loadedAd = ad;
            if (x.owner.listener != null) {
                x.owner.listener.onAdLoaded(x.owner);
            }
        }
    }

    @Override
    public void onAdShowed(AdInstance ad) {
        if (loader.callback != null) {
            loader.callback.onAdShowed(ad);
        }
    }

    @Override
    public void onAdDismissed(AdInstance ad) {
        if (loader.callback != null) {
            loader.callback.onAdDismissed(ad);
        }
    }

    @Override
    public void onAdClicked(AdInstance ad) {
        if (loader.callback != null) {
            loader.callback.onAdClicked(ad);
        }
    }

    @Override
    public void onAdDisplayError(AdInstance ad, int errorCode, String errorMsg) {
        String logMsg = "onAdDisplayError，errorCode = " + errorCode + ",errorMessage =" + errorMsg;
        if (loader.callback != null) {
            loader.callback.onAdDisplayError(ad, errorCode, errorMsg);
        }
    }

    @Override
    public void onAdLoadError(AdInstance ad, int errorCode, String errorMsg) {
        String logMsg = Logger.start("onAdLoadError: ").append(item).append(", errorCode: ").append(errorCode).
                append(", errorMessage: ").append(errorMsg).toString();

        // Code 101 skips reporting, the interval stamp and error recording, but it is still passed
        // on and still leads to a retry.
        if (errorCode != 101) {
            loader.reportLoad(loader.currentAd, false, errorCode, errorMsg, 0);

            LoadOwner owner = loader.ownerRef.get();
            if (owner != null) {
                InterstitialAdManager manager = (InterstitialAdManager) owner;
                manager.updateLoadTime(loader.currentAd);
                AdInstance currentAd = loader.currentAd;
                XbPlacementItem placementItem = manager.placementItem;
                // The error is recorded only when the placement config carries frequency control,
                // because recordError needs it to pick the wait items.
                if (placementItem != null && placementItem.getPlacementFrequencyControl() != null) {
                    manager.frequencyCache.recordError(manager.placementItem.getPlacementFrequencyControl(), currentAd, errorCode);
                }
            }
        }

        if (loader.callback != null) {
            loader.callback.onAdLoadError(ad, errorCode, errorMsg);
        }

        // 在主线程尝试下一个广告源
        Handler handler = new Handler(Looper.getMainLooper());
        LoadRetryTask runnable = new LoadRetryTask(this);
        // The retry is posted rather than run inline, so loading the next source starts on the
        // main looper after this callback returns.
        handler.post(runnable);
    }
}
