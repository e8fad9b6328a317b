package perf;

import app.core.AppComponent;

/**
 * Tells the image loading about list flings: the feed lists start the monitor when a fling begins
 * and stop it when the list comes to rest.
 */
public final class ScrollTracker {

    private static ScrollTracker instance;

    public final AppComponent.ImageLoading monitor;

    private ScrollTracker() {
        monitor = AppComponent.getInstance().scrollTracker;
    }

    public static synchronized ScrollTracker getInstance() {
        if (instance == null) {
            instance = new ScrollTracker();
        }
        return instance;
    }
}
