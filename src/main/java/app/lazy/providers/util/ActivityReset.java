package app.lazy.providers.util;

import app.provider.lazy.SdkHandlers;

/**
 * Forgets the activity the screen monitor last saw, when the SDK starts without a current
 * activity: monitoring then begins with the next activity start.
 */
public final class ActivityReset {

    public static final ActivityReset instance = new ActivityReset();

    private ActivityReset() {
    }

    public void clear() {
        SdkHandlers.INSTANCE.getScreenLifecycleHandler().setActivityRef(null);
    }
}
