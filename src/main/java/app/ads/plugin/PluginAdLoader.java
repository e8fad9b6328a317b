/*
 * Fragment whose ads come from AdUtils.createPluginAd for its placement key and id, each wrapped
 * in a DelegatingAd.
 */
package app.ads.plugin;

import android.content.Context;

import app.ads.core.AdUtils;
import app.ads.core.AdView;
import app.ads.core.BaseAdFragment;

public class PluginAdLoader extends BaseAdFragment {

    /**
     * Passed unchanged to createPluginAd for every ad.
     */
    public String placementKey;

    public PluginAdLoader(Context context, String placementKey,
                          String placementId, int expectedSize, int minimumSize) {
        super(context, placementId, expectedSize, minimumSize);
        this.placementKey = placementKey;
    }

    @Override
    public AdView createAd(Context context, String placementId) {
        return new DelegatingAd(AdUtils.createPluginAd(context, placementKey, placementId));
    }
}
