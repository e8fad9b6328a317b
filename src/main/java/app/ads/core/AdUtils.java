package app.ads.core;

import android.content.Context;

import app.news.core.ads.model.facebook.FacebookAdWrapper;

/**
 * Source names of AdViews, and the plugin ads of the third-party networks.
 */
public class AdUtils {
    public static final String SOURCE_FACEBOOK = "facebook";

    /**
     * Null for a null ad.
     */
    public static String getSourceName(AdView adView) {
        return adView == null ? null : adView.getSourceName();
    }

    public static String getSource(AdView adView) {
        return getSourceName(adView);
    }

    /**
     * The network's native ad for the placement; null for a network the app has no plugin for.
     */
    public static AdView createPluginAd(Context context, String placementKey, String placementId) {
        if (SOURCE_FACEBOOK.equals(placementKey)) {
            return new FacebookAdWrapper(context, placementId);
        }
        return null;
    }
}
