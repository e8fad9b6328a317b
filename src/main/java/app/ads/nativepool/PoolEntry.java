/*
 * Creates and loads one network ad for a source and placement, then reports the outcome to its
 * AdPool. load() stamps the start time, builds the plugin ad and registers itself as that ad's
 * listener. On success or failure it sets the loaded or failed flag, appends a log item with the
 * elapsed time to the pool's logGroupItems, and then calls the pool's onEntryLoaded or
 * onEntryFailed. The pool field must be set before load() for any of this to reach the pool.
 * Impression, click and close events pass on only while this entry is the pool's current one and
 * the pool has a listener.
 */
package app.ads.nativepool;

import android.content.Context;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import app.ads.core.AdEvent;
import app.ads.core.AdEventListener;
import app.ads.core.AdUtils;
import app.ads.core.AdView;

/**
 * One source of a placement's group inside an AdPool: the network's ad for that source and
 * placement, loaded when asked. Its outcome goes to the pool and into the pool's log items.
 */
public class PoolEntry implements AdEventListener {
    public final PoolOwner owner;
    public final Context context;
    public final AllianceItem allianceItem;
    public AdPool pool;
    public AdView ad;
    public boolean loaded;
    public boolean failed;
    public long startTime;

    public PoolEntry(PoolOwner owner, Context context, AllianceItem allianceItem) {
        this.owner = owner;
        this.context = context;
        this.allianceItem = allianceItem;
    }

    public void load() {
        // startTime is set first so that an immediate failure below still logs a duration measured
        // from this call.
        startTime = System.currentTimeMillis();
        ad = AdUtils.createPluginAd(context, allianceItem.getSource(), allianceItem.getPlacement());
        if (ad == null) {
            // An unknown source yields no ad, so it is reported through the same failure path with
            // error -1, and the pool learns of it before load() returns.
            onAdFailed(null, new AdEvent(-1, "unknown_source"));
            return;
        }
        ad.setListener(this);
        ad.loadAd();
    }

    public boolean isLoaded() {
        return loaded && ad != null && ad.isAdLoaded();
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isInvalidated() {
        return ad != null && ad.isAdInvalidated();
    }

    public void log(boolean success, int error) {
        AdSdkLogGroupInfoItem item = new AdSdkLogGroupInfoItem();
        item.setSource(allianceItem.getSource());
        item.setPlacement(allianceItem.getPlacement());
        item.setSuccess(success);
        item.setError(error);
        item.setDuration(System.currentTimeMillis() - startTime);
        if (pool != null) {
            pool.logGroupItems.add(item);
        }
    }

    @Override
    public void onAdLoaded(AdView adView) {
        loaded = true;
        log(true, 0);
        if (pool != null) {
            pool.onEntryLoaded(this);
        }
    }

    @Override
    public void onAdFailed(AdView adView, AdEvent adEvent) {
        failed = true;
        log(false, adEvent != null ? adEvent.errorCode : 0);
        if (pool != null) {
            pool.onEntryFailed(this, adEvent);
        }
    }

    @Override
    public void onAdImpression(AdView adView) {
        if (pool != null && pool.current == this && pool.listener != null) {
            pool.listener.onAdImpression(adView);
        }
    }

    @Override
    public void onAdClicked(AdView adView) {
        if (pool != null && pool.current == this && pool.listener != null) {
            pool.listener.onAdClicked(adView);
        }
    }

    @Override
    public void onAdClosed(AdView adView) {
        if (pool != null && pool.current == this && pool.listener != null) {
            pool.listener.onAdClosed(adView);
        }
    }
}
