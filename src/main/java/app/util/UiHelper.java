package app.util;

/**
 * Dialog, intent and view helpers; those of {@link app.util.Logger} under this name.
 */
public class UiHelper extends app.util.Logger {

    protected UiHelper() {
    }

    public static void addWebView(int width, int height, android.view.ViewGroup parent, android.view.View child) {
        addView(width, height, parent, child);
    }

    public static android.view.WindowManager.LayoutParams prepareWindowParams(int color, android.view.Window window, android.app.Dialog dialog) {
        return getLayoutParams(color, window, dialog);
    }
}
