/*
 * One slot in the cached pool, backed by an AdPool whose current entry supplies most of the
 * answers below. loadAd either starts an entry for every group item under a timeout, or loads one
 * entry chosen from the owner's head-times setting and request count. destroy tears down every
 * entry and drops pending handler work. Pool events go to defaultListener; listener is a separate
 * slot set by callers.
 */
package app.ads.nativepool;

import android.content.Context;
import android.os.Handler;

import app.ads.core.AdEvent;
import app.ads.core.AdEventListener;
import app.ads.core.AdView;
import app.ads.core.EmptyAdView;
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;
import com.xb.topnews.ad.nativead.NativeAdLogContent;

import java.util.UUID;

/**
 * 单个广告缓池中的一个广告接口，一个PlacementAd包含一个或多个联盟广告
 * （被广告缓存池包含下，当需要使用时，有AdPool决策）
 */
public class PlacementAd implements AdView {
    /**
     * Returned by getId when there is no current entry or it has no id, so each slot keeps a
     * unique id.
     */
    public String fallbackId;

    public AdPool pool;

    public AdEventListener listener;
    public AdEventListener defaultListener = new DefaultAdListener(this);

    public PlacementAd(PoolOwner owner, Context context, XbPlacementItem placement) {
        pool = new AdPool(owner, context, placement);
        fallbackId = "temp_" + UUID.randomUUID().toString();
        pool.listener = this.defaultListener;
    }

    @Override
    public String getSourceName() {
        return pool.current != null ? pool.current.ad.getSourceName() : "";
    }

    @Override
    public String getAdType() {
        return pool.current != null ? pool.current.ad.getAdType() : "";
    }

    @Override
    public NativeAdLogContent getLogContent() {
        return null;
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public AllianceItem getAllianceItem() {
        return pool.current != null ? pool.current.allianceItem : null;
    }

    public AdView getDelegate() {
        return pool.current != null ? pool.current.ad : null;
    }

    public AdSdkLogGroupInfoItem[] getLogGroupItems() {
        return pool.logGroupItems.toArray(new AdSdkLogGroupInfoItem[0]);
    }

    @Override
    public void destroy() {
        listener = null;
        AdPool adPool = pool;
        // Marked first, so a later concurrent loadAd returns early.
        adPool.destroyed = true;
        for (PoolEntry entry : adPool.entries.values()) {
            if (entry != null) {
                // Each entry is unlinked from the pool before its ad is destroyed.
                entry.pool = null;
                AdView ad = entry.ad;
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
        Handler handler = adPool.handler;
        if (handler != null) {
            // Drops every pending callback on the pool handler, including a posted TimeoutTask.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getId() {
        if (pool.current != null) {
            String uuid = pool.current.ad.getId();
            if (uuid != null) {
                return uuid;
            }
        }
        return fallbackId;
    }

    @Override
    public String getPlacementId() {
        return pool.placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        AdView ad = getDelegate();
        return (ad != null && ad.isAdInvalidated()) || (pool.current != null && pool.current.isInvalidated());
    }

    @Override
    public boolean isAdLoaded() {
        return pool.current != null && pool.current.isLoaded();
    }

    @Override
    public void loadAd() {
        // Loading runs at most once per slot: loading, loaded or failed makes this a no-op.
        if (pool.loading || pool.loaded || pool.failed) {
            return;
        }
        if (pool.concurrent) {
            if (pool.groupItems == null || pool.destroyed) {
                return;
            }

            pool.loading = true;
            for (int i = 0; i < pool.groupItems.size(); i++) {
                PoolEntry anEntry = new PoolEntry(pool.ownerRef.get(), pool.context, pool.groupItems.get(i));
                anEntry.pool = pool;

                // Entries are keyed by placement, so group items sharing a placement keep only the
                // last.
                pool.entries.put(pool.groupItems.get(i).getPlacement(), anEntry);
            }

            // Milliseconds: the configured seconds when above 5, else 15 s; e.g. 8 gives 8000 and
            // 3 gives 15000. Posted before any entry starts.
            int timeout = pool.placement.getConcurrentReqTimeout() > 5 ? pool.placement.getConcurrentReqTimeout() * 1000 : 15 * 1000;
            pool.handler.postDelayed(new TimeoutTask(pool), timeout);
            for (PoolEntry entry : pool.entries.values()) {
                entry.load();
            }
        } else {
            PoolOwner owner = pool.ownerRef.get();
            int index = 0;
            if (owner != null) {
                // Sequential mode requires the owner to be a CachedAdPool; the cast fails
                // otherwise.
                CachedAdPool pool = (CachedAdPool) owner;
                if (pool.placement != null && pool.placement.getHeadTimesSpecial() != null) {
                    // The first specifiedTimes requests start at the configured index, later ones
                    // at 0, negatives clamped to 0; e.g. start 2 and specifiedTimes 3 begin at 2
                    // while requestCount is 0, 1 or 2.
                    int specialTimes = pool.placement.getHeadTimesSpecial().getSpecifiedTimes();
                    index = pool.placement.getHeadTimesSpecial().getStart();
                    if (specialTimes < 0) {
                        specialTimes = 0;
                    }

                    if (index < 0) {
                        index = 0;
                    }

                    if (pool.requestCount >= specialTimes) {
                        index = 0;
                    }
                }

                pool.requestCount++;
            }

            // An index past the group items fails the slot and reports an EmptyAdView with code
            // -1.
            if (index >= 0 && index < pool.groupItems.size()) {
                pool.loadAt(index);
            } else {
                pool.loading = false;
                pool.failed = true;
                AdEventListener listener2 = pool.listener;
                if (listener2 != null) {
                    listener2.onAdEvent(new EmptyAdView(), new AdEvent(-1, "index_out_of_bounds"));
                }
            }
        }
    }
}
