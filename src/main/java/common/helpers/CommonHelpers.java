/*
 * Makes the inherited Logger helpers reachable under this class's name, with two forwarders under
 * other names.
 */
package common.helpers;

/**
 * Helpers; those of {@link app.util.Logger} under this name.
 */
public class CommonHelpers extends app.util.Logger {

    protected CommonHelpers() {
    }

    /**
     * Passes its arguments unchanged to the inherited applyDimension.
     */
    public static float applyDimensionFor(Object owner, int unit, float value) {
        return applyDimension(owner, unit, value);
    }

    public static android.util.DisplayMetrics displayMetrics(android.app.Dialog dialog) {
        return getDisplayMetrics(dialog);
    }
}
