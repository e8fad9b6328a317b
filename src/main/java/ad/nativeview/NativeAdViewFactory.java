/*
 * Abstract source of native ad views. Subclasses create a binder for a given ad source and data
 * position, and bindAd fills the binder only once the ad reports that it is loaded.
 */
package ad.nativeview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.core.AdView;

public abstract class NativeAdViewFactory {
    /**
     * For create native ad view.
     */
    public abstract AdViewBinder createView(@NonNull ViewGroup container, String source, int adDataPos);

    public <T extends AdView> void bindAd(@NonNull AdViewBinder<T> theBinder,
                                          @NonNull T data, int adDataPos) {
        if (data.isAdLoaded()) {
            theBinder.bindData(data);
        }
    }

}
