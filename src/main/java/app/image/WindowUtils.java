package app.image;

import android.view.View;
import android.view.Window;

/** Finds the window a root view belongs to. */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * The window of a window's decor view (its private mWindow field); null for other root views,
     * such as those of popup windows.
     */
    public static Window getWindow(View rootView) {
        Object window = ReflectionUtils.getFieldValue("mWindow", rootView);
        return window instanceof Window ? (Window) window : null;
    }
}
