/*
 * Keeps a pool of PlacementAd slots for one placement and hands out loaded ones. createAd builds
 * each slot with this pool as owner; takeAd first evicts failed or invalidated slots, then returns
 * either the highest-priced loaded slot or one matching a requested source and placement. A
 * repeating timer, rebuilt on each setPlacement call, runs evictExpired and then fillPool on the
 * main thread. PlacementAd.loadAd reads and increments requestCount to choose where sequential
 * loading starts.
 */
package app.ads.nativepool;

import android.content.Context;

import app.ads.core.AdEvent;
import app.ads.core.AdView;
import app.ads.core.BaseAdFragment;
import app.ads.price.PriceModel;
import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class CachedAdPool extends BaseAdFragment<PlacementAd> implements PoolOwner {
    public PriceModel priceModel;

    public XbPlacementItem placement;
    /**
     * Current refresh subscription; setPlacement disposes it before creating the next one.
     */
    public Disposable refreshTimer;

    /**
     * Number of sequential loads started by slots of this pool, compared with the placement's
     * head-times setting.
     */
    public int requestCount = 0;

    public CachedAdPool(PriceModel priceModel, XbPlacementItem placement, Context context,
                        String placementId, int expectedSize, int minimumSize) {
        super(context, placementId, expectedSize, minimumSize);

        this.priceModel = priceModel;
        setPlacement(placement);
    }

    @Override
    public AdView createAd(Context context, String placementId) {
        return new PlacementAd(this, context, placement);
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }


    @Override
    public long getCacheDuration(AdView adView) {
        return priceModel.getDuration(adView);
    }

    @Override
    public void evictExpired() {
        // Walks from the last index down, so removing the current slot, if removeFromPool drops it
        // from ads, does not shift the slots still to visit.
        for (int i = ads.size() - 1; i >= 0; i--) {
            PlacementAd ad = ads.get(i);
            // An unloaded slot whose current entry failed counts as expired and is reported with
            // its age in milliseconds, or 0 when no creation time was recorded.
            if (!ad.isAdLoaded() && ad.pool.current != null && ad.pool.current.isFailed()) {
                Long created = createdAt.get(ad);
                removeFromPool(ad);

                long duration = 0;
                if (created != null) {
                    duration = System.currentTimeMillis() - created;
                }

                reportEvent(ad, false, AdEvent.EXPIRED, duration);
                // Clearing the listener before destroy stops further events; continue keeps the
                // invalidation check below from handling the same slot again.
                ad.listener = null;
                ad.destroy();
                continue;
            }

            if (ad.isAdInvalidated()) {
                removeFromPool(ad);
                ad.listener = null;
                ad.destroy();
            }
        }
    }

    public PlacementAd takeAd(AdSdkGroupItem groupItem) {
        evictExpired();

        PlacementAd nativeAd = null;
        // Picks the loaded slot with the highest alliance price; starting at -1 lets any price of
        // 0 or more win, and the strict comparison keeps the earlier slot on ties, e.g. prices
        // 1.5, 3.0, 3.0 select index 1.
        if (groupItem == null) {
            float price = -1;
            int useIndex = -1;
            for (int i = 0; i < ads.size(); i++) {
                PlacementAd candidate = ads.get(i);
                if (candidate != null && candidate.isAdLoaded()) {
                    AllianceItem allianceItem = candidate.getAllianceItem();
                    if (allianceItem != null && price < allianceItem.getPrice()) {
                        price = allianceItem.getPrice();
                        useIndex = i;
                    }
                }
            }

            // 在广告池中找到可以用的广告
            if (useIndex != -1 && useIndex < ads.size()) {
                nativeAd = ads.get(useIndex);

                removeFromPool(nativeAd);
                StringBuilder sb = new StringBuilder();
                sb.append(", use nativeAd: ").append(nativeAd != null ? nativeAd.getId() : "null");
            }
        } else {
            // Returns the first loaded slot whose alliance source and placement both equal the
            // group item's, removing it from the pool; null when none matches.
            for (int i = 0; i < ads.size(); i++) {
                PlacementAd candidate = ads.get(i);
                if (candidate.isAdLoaded()) {
                    AllianceItem allianceItem = candidate.getAllianceItem();
                    boolean equals = allianceItem != null && allianceItem.getSource().equals(groupItem.getSource()) &&
                            allianceItem.getPlacement().equals(groupItem.getPlacement());
                    if (equals) {
                        removeFromPool(candidate);
                        StringBuilder sb = new StringBuilder();
                        sb.append(", use nativeAd: ").append(candidate.getId());
                        return candidate;
                    }
                }
            }
        }

        return nativeAd;
    }

    public void setPlacement(XbPlacementItem pl) {
        placement = pl;
        // Seconds between refreshes: 600 unless refreshCd is above 60, so refreshCd 30 gives 600
        // and 120 gives 120.
        long intervalSecs = 10 * 60;
        if (placement != null && placement.getRefreshCd() > 60) {
            intervalSecs = placement.getRefreshCd();
        }

        Disposable disposable = refreshTimer;
        if (disposable != null && !disposable.isDisposed()) {
            refreshTimer.dispose();
        }

        // First tick comes after one full interval, then once per interval.
        refreshTimer = Observable.interval(intervalSecs, intervalSecs, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshConsumer(this));
    }

    private static class RefreshConsumer implements Consumer<Long> {
        /**
         * Held weakly so the interval does not keep the pool reachable; after the pool is
         * collected, ticks do nothing.
         */
        public WeakReference<CachedAdPool> poolRef;

        public RefreshConsumer(CachedAdPool pool) {
            poolRef = new WeakReference<>(pool);
        }

        @Override
        public void accept(Long aLong) throws Exception {
            CachedAdPool pool = poolRef.get();
            if (pool != null) {
                pool.evictExpired();

                pool.fillPool();
            }
        }
    }
}
