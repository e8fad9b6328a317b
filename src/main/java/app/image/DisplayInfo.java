package app.image;

import android.content.Context;

/**
 * The display facts the recording SDK reads from the app context (its density).
 */
public final class DisplayInfo {

    public static final DisplayInfo instance = new DisplayInfo();

    private DisplayInfo() {
    }

    /** Pixels per dp of the display (1 before the app context is known). */
    public float getDensity() {
        Context context = ContextExtractor.appContext();
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }
}
