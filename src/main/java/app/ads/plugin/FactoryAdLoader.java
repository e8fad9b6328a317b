/*
 * Loader that creates a PluginAdLoader fragment on request, passing the placement key fixed at
 * construction together with the per-call placement id and sizes.
 */
package app.ads.plugin;

import android.content.Context;

import app.ads.core.BaseAdFragment;
import app.ads.core.BaseAdLoader;

public class FactoryAdLoader extends BaseAdLoader {

    public String placementKey;

    public FactoryAdLoader(Context context, String placementKey,
                           String placementId, int expectedSize, int minimumSize) {
        super(context, placementId, expectedSize, minimumSize);
        this.placementKey = placementKey;
    }

    @Override
    public BaseAdFragment createLoader(Context context,
                                       String placementId, int expectedSize, int minimumSize) {
        // A new fragment each call; placementKey comes from this loader, not the arguments.
        return new PluginAdLoader(context, placementKey, placementId, expectedSize, minimumSize);
    }
}
