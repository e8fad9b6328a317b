/*
 * Shared manager that creates, recycles and binds native ad views. Every view it creates carries
 * two tags: its AdViewBinder, and a pool type computed by poolTypeOf from the ad source's hash and
 * the data position. obtainView pops a recycled binder of that type or asks the factory for a new
 * one. isMatchedView compares the type tag to decide reuse, bindView passes data to the tagged
 * binder through the factory, and putRecycledView clears a detached view and returns it to a
 * per-type pool.
 */
package ad.nativeview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import app.util.Logger;
import app.ads.core.AdUtils;
import app.ads.core.AdView;
import ads.ui.facebook.FacebookAdViewHolder;
import app.util2.AppUtils;
import com.xb.topnews.ad.ui.R;

import java.util.ArrayList;

public class NativeAdViewManager {
    /**
     * getInstance throws until this field is assigned, so setup has to store a constructed manager
     * here before any view is bound.
     */
    public static NativeAdViewManager instance;
    public NativeAdViewFactory factory;
    public RecycledViewPool pool;

    public static NativeAdViewManager getInstance() {
        if (instance == null) {
            // The exception type is IllegalArgumentException even though the problem is missing
            // initialization; callers catching IllegalStateException will not see it.
            throw new IllegalArgumentException("NativeAdViewManager not initialize.");
        }
        return instance;
    }

    public NativeAdViewManager(NativeAdViewFactory factory) {
        pool = new RecycledViewPool();
        this.factory = factory;
    }

    /**
     * Obtain a native ad view, reusing a recycled one of the same pool type if available.
     */
    @SuppressWarnings("unchecked")
    public View obtainView(@NonNull ViewGroup container, AdView adView, int adDataPos) {
        // obtainView, bindView and isMatchedView all unwrap the ad the same way, so the pool types
        // they compute agree for one ad.
        adView = (AdView) AppUtils.unwrapValue(adView);
        String source = AdUtils.getSource(adView);
        // A null source makes poolTypeOf throw NullPointerException.
        int poolType = poolTypeOf(source, adDataPos);

        RecycledViewPool.PoolEntry entry = pool.pools.get(poolType);
        AdViewBinder recycledView;
        if (entry != null && !entry.views.isEmpty()) {
            // Takes the most recently pooled binder; a recycled view keeps the type tag it got
            // when it was first created.
            recycledView = entry.views.remove(entry.views.size() - 1);
        } else {
            recycledView = null;
        }

        if (recycledView != null) {
            String message = "instanceNativeAdView, source: " + source + ", viewType: " + adDataPos + ". use recycledView.";
            return recycledView.view;
        } else {
            // The factory may return null; then no tag is set and the method returns null.
            AdViewBinder theBinder = factory.createView(container, source, adDataPos);
            if (null != theBinder) {
                // Without this tag the view could never match in isMatchedView or enter the pool
                // in putRecycledView.
                theBinder.view.setTag(R.id.nativead_view_type, poolType);
                String message = "instanceNativeAdView, source: " + source + ", viewType: " + adDataPos + ". use createView.";
            } else {
                String message = "instanceNativeAdView, source: " + source + ", viewType: " + adDataPos + ". fail.";
            }
            return theBinder != null ? theBinder.view : null;
        }
    }

    /**
     * Bind ad data to native ad view.
     *
     * @param view     the native ad view
     * @param theData  the ad data to bind
     */
    @SuppressWarnings("unchecked")
    public void bindView(View view, AdView theData) {
        theData = (AdView) AppUtils.unwrapValue(theData);
        String source = AdUtils.getSource(theData);
        // With no source there is nothing to bind, so the view keeps its previous content.
        if (source == null) {
            return;
        }

        Object tagBinder = view.getTag(R.id.nativead_view_tag);
        Object tagType = view.getTag(R.id.nativead_view_type);

        if (tagBinder instanceof AdViewBinder && tagType instanceof Integer) {
            // Reverses poolTypeOf to recover the data position. For source hash h and position p
            // the tag is h*1000+p, so subtracting h*1000 gives p back; for h = 5 and p = 2 the tag
            // is 5002 and the result is 2. Int overflow wraps the same way both times, so the
            // result is exact when the tag was made from the same source string.
            int viewType = (int) tagType - source.hashCode() * 1000;

            AdViewBinder binder = (AdViewBinder) tagBinder;

            factory.bindAd(binder, theData, viewType);
        }
    }

    public static boolean isMatchedView(@NonNull View view, AdView adView, int adDataPos) {
        adView = (AdView) AppUtils.unwrapValue(adView);
        String source = AdUtils.getSource(adView);
        Object tagType = view.getTag(R.id.nativead_view_type);

        // Views without an Integer type tag never match, so they are always replaced.
        return tagType instanceof Integer && (int) tagType == poolTypeOf(source, adDataPos);
    }

    public void putRecycledView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only detached views are pooled. An attached view is logged and dropped, which is why
        // AdContainerViewHolder.bind removes it from its parent first.
        if (parent != null) {
            Logger.log("putRecycledView error, view has parent: ", parent);
            return;
        }
        Object tag = view.getTag(R.id.nativead_view_tag);
        Object tag2 = view.getTag(R.id.nativead_view_type);
        if (tag instanceof AdViewBinder && tag2 instanceof Integer) {
            int poolType = (int) tag2;
            AdViewBinder binder = (AdViewBinder) tag;
            // Every pooled binder is cast to FacebookAdViewHolder, so a binder of any other class
            // makes this line throw ClassCastException.
            FacebookAdViewHolder holder = (FacebookAdViewHolder) binder;

            // reset the holder before it goes back to the pool
            holder.titleView.setText("");
            if (holder.sponsoredLabel != null) {
                holder.sponsoredLabel.setText("");
            }
            holder.adChoicesContainer.removeAllViews();
            holder.releaseMediaView();

            holder.socialContextView.setText("");
            holder.bodyView.setText("");
            holder.callToActionButton.setVisibility(View.INVISIBLE);

            if (holder.nativeAd != null) {
                // Unregisters the previous ad from this view before the view can be bound to
                // another ad.
                holder.nativeAd.unregisterView();
            }
            holder.nativeAd = null;

            Logger.log("putRecycledView, poolType: ", poolType);
            RecycledViewPool.PoolEntry entry = pool.pools.get(poolType);
            if (entry == null) {
                entry = new RecycledViewPool.PoolEntry();
                pool.pools.put(poolType, entry);
            }
            ArrayList<AdViewBinder> recycledViews = entry.views;
            // Each pool type keeps at most maxSize binders, five by default; a view arriving at a
            // full pool is dropped rather than pooled.
            if (pool.pools.get(poolType).maxSize > recycledViews.size()) {
                recycledViews.add(binder);
            }
        }
    }

    public static int poolTypeOf(String source, int adDataPos) {
        // Builds one int key from source and position; for source hash 7 and position 3 it gives
        // 7003. One source's positions 0 to 999 occupy their own block of keys.
        return source.hashCode() * 1000 + adDataPos;
    }
}
