/*
 * The flags track one loading run: loading while an entry is pending, then loaded on the first
 * success, or failed once no source is left. Entries report back through onEntryLoaded and
 * onEntryFailed; once the pool is loaded or destroyed these calls do nothing, so later results
 * from other sources are ignored.
 */
package app.ads.nativepool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ads.core.AdEvent;
import app.ads.core.AdEventListener;
import app.ads.core.EmptyAdView;

/**
 * The loading of one PlacementAd: the placement's group of sources (highest price first), tried
 * one after another (loadAt), or all at once with a timeout when the placement gives a concurrent
 * request timeout. The entry that loads becomes current; the outcome goes to listener.
 */
public class AdPool {
    /**
     * Weak, so the pool does not keep its owner alive; once the owner is collected, new entries
     * are created with null.
     */
    public final WeakReference<PoolOwner> ownerRef;
    public final Context context;
    public final XbPlacementItem placement;
    public final String placementId;
    public final List<AllianceItem> groupItems = new ArrayList<>();
    /**
     * Keyed by each source's placement, in creation order; a second entry for the same placement
     * replaces the first.
     */
    public final Map<String, PoolEntry> entries = new LinkedHashMap<>();
    public final List<AdSdkLogGroupInfoItem> logGroupItems = new ArrayList<>();
    /**
     * The same log items, under the name the analytics read.
     */
    public final List<AdSdkLogGroupInfoItem> items = logGroupItems;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final boolean concurrent;
    public PoolEntry current;
    public AdEventListener listener;
    public boolean loading;
    public boolean loaded;
    public boolean failed;
    public boolean destroyed;

    public AdPool(PoolOwner owner, Context context, XbPlacementItem placement) {
        this.ownerRef = new WeakReference<>(owner);
        this.context = context;
        this.placement = placement;
        this.placementId = placement != null ? placement.getXbPlacement() : null;
        if (placement != null && placement.getSdkGroup() != null) {
            groupItems.addAll(Arrays.asList(placement.getSdkGroup()));
            Collections.sort(groupItems, new Comparator<AllianceItem>() {
                @Override
                public int compare(AllianceItem lhs, AllianceItem rhs) {
                    // The arguments are swapped for descending order: prices 0.5 and 2.0 put 2.0
                    // first, so sequential loading tries the highest price first.
                    return Float.compare(rhs.getPrice(), lhs.getPrice());
                }
            });
        }
        // A null placement gives an empty group, a null placementId and sequential mode.
        this.concurrent = placement != null && placement.getConcurrentReqTimeout() > 0;
    }

    /**
     * Loads the group's source at index (sequential loading).
     */
    public void loadAt(int index) {
        if (destroyed) {
            return;
        }
        // Running past the last source is how sequential loading ends: with three sources,
        // loadAt(3) reports no_fill.
        if (index < 0 || index >= groupItems.size()) {
            fail(new AdEvent(-1, "no_fill"));
            return;
        }
        loading = true;
        PoolEntry entry = new PoolEntry(ownerRef.get(), context, groupItems.get(index));
        entry.pool = this;
        entries.put(groupItems.get(index).getPlacement(), entry);
        current = entry;
        entry.load();
    }

    public void onEntryLoaded(PoolEntry entry) {
        if (destroyed || loaded) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        loading = false;
        loaded = true;
        current = entry;
        if (listener != null) {
            listener.onAdLoaded(entry.ad);
        }
    }

    public void onEntryFailed(PoolEntry entry, AdEvent event) {
        if (destroyed || loaded) {
            return;
        }
        if (concurrent) {
            // In concurrent mode the failure is reported only once every created entry has failed,
            // and the event passed on is that of the last one.
            for (PoolEntry e : entries.values()) {
                if (!e.isFailed()) {
                    return;
                }
            }
            handler.removeCallbacksAndMessages(null);
            fail(event);
        } else {
            // Sequential mode moves on to the source after the one that failed.
            loadAt(groupItems.indexOf(entry.allianceItem) + 1);
        }
    }

    public void fail(AdEvent event) {
        loading = false;
        failed = true;
        if (listener != null) {
            // The listener gets an EmptyAdView through onAdEvent, which by default forwards to
            // onAdFailed; a null event becomes no_fill.
            listener.onAdEvent(new EmptyAdView(), event != null ? event : new AdEvent(-1, "no_fill"));
        }
    }
}
