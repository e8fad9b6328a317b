/*
 * Adds four dialog and dimension helpers that call Logger's static methods, alongside the static
 * members inherited from AppUtils. For a dialog, windowAttributes comes first: it shows the
 * dialog, sets the background and returns the window attributes. The caller edits those
 * attributes, and dialogContext then writes them back.
 */
package app.util;

/**
 * Helpers; those of {@link app.util2.AppUtils} under this name, with the dialog ones of {@link app.util.Logger}.
 */
public class CompatUtils extends app.util2.AppUtils {

    protected CompatUtils() {
    }

    public static float applyFragmentDimension(Object owner, int unit, float value) {
        return app.util.Logger.applyDimension(owner, unit, value);
    }

    public static android.content.Context dialogContext(android.view.Window window, android.view.WindowManager.LayoutParams params, android.app.Dialog dialog) {
        return app.util.Logger.getDialogContext(window, params, dialog);
    }

    public static android.util.DisplayMetrics displayMetrics(android.app.Dialog dialog) {
        return app.util.Logger.getDisplayMetrics(dialog);
    }

    public static android.view.WindowManager.LayoutParams windowAttributes(int color, android.view.Window window, android.app.Dialog dialog) {
        return app.util.Logger.getLayoutParams(color, window, dialog);
    }
}
