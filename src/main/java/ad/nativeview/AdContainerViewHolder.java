/*
 * RecyclerView holder whose item view is a bare FrameLayout that hosts one native ad view at a
 * time. bind keeps the hosted view when NativeAdViewManager says it matches the ad's source and
 * position. Otherwise it detaches the old view, returns it to the manager's pool and obtains a new
 * one. In both cases the ad data is then bound to whatever view is hosted.
 */
package ad.nativeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.ads.core.AdView;

public class AdContainerViewHolder extends RecyclerView.ViewHolder {
    public FrameLayout container;
    /**
     * The ad view currently inside container, or null when none could be obtained; its pool-type
     * tag decides whether the next bind can reuse it.
     */
    public View matchedView;

    public AdContainerViewHolder(Context context) {
        super(new FrameLayout(context));
        this.container = (FrameLayout) itemView;
    }

    public void bind(AdView adView, int dataPos) {
        if (matchedView != null) {
            Logger.newBuilder("show, isMatchedView: ").append(NativeAdViewManager.isMatchedView(matchedView, adView, dataPos)).toString();
        }
        boolean sameAdView = matchedView != null && NativeAdViewManager.isMatchedView(matchedView, adView, dataPos);
        if (!sameAdView) {
            //清理之前的view
            container.removeAllViews();
            if (matchedView != null) {
                // This step handles a parent other than container; putRecycledView refuses views
                // that still have a parent.
                ViewParent parent = matchedView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(matchedView);
                }
                NativeAdViewManager.getInstance().putRecycledView(matchedView);
                matchedView = null;
            }
            // May return null when the factory cannot create a view for this source; the container
            // then stays empty.
            matchedView = NativeAdViewManager.getInstance().obtainView(container, adView, dataPos);
            if (matchedView != null) {
                Logger.addView(-1, -2, container, matchedView);
            }
        }

        // Binding also runs when the view was reused, so a matching view still receives the new
        // ad's data.
        if (matchedView != null) {
            NativeAdViewManager.getInstance().bindView(matchedView, adView);
        }
    }
}
