package app.util2;

/**
 * Device helpers; those of {@link app.util2.AppUtils} under this name.
 */
public class DeviceUtils extends app.util2.AppUtils {

    protected DeviceUtils() {
    }

    public static int dp2px(android.content.Context context, float dp) {
        return dpToPxInt(context, dp);
    }
}
