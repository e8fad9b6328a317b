/*
 * Holds a placement's id and pool sizes and hands out one shared BaseAdFragment, built by the
 * subclass's createLoader on the first request.
 */
package app.ads.core;

import android.content.Context;

/**
 * Makes the ad pool of one placement (createLoader) once, with the given size limits.
 */
public abstract class BaseAdLoader {
    public final Context context;
    public final String placementId;
    public final int expectedSize;
    public final int minimumSize;
    /**
     * Null until getLoader runs; if createLoader returns null it stays null, and the next
     * getLoader call tries again.
     */
    public BaseAdFragment loader;

    public BaseAdLoader(Context context, String placementId, int expectedSize, int minimumSize) {
        this.context = context;
        this.placementId = placementId;
        this.expectedSize = expectedSize;
        this.minimumSize = minimumSize;
    }

    public abstract BaseAdFragment createLoader(Context context, String placementId, int expectedSize, int minimumSize);

    public BaseAdFragment getLoader() {
        if (loader == null) {
            loader = createLoader(context, placementId, expectedSize, minimumSize);
        }
        return loader;
    }
}
