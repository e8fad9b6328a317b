package app.util;

/**
 * Intent helpers; those of {@link app.util.Logger} under this name.
 */
public class IntentUtils extends app.util.Logger {

    protected IntentUtils() {
    }

    public static android.content.Intent createWithExtra(android.content.Context context, Class<?> target, String key, long value) {
        return newIntent(context, target, key, value);
    }
}
