/*
 * Adapts a request callback for LocalEvent arrays to a LocalEventListener: on success the array is
 * passed on, errors are ignored, and a null listener makes it a no-op. The fetcher argument is not
 * kept.
 */
package app.bootstrap;

import com.xb.topnews.localevent.LocalEvent;

import app.localevent.LocalEventListener;
import app.net.http.RequestCallback;

public class LocalEventsCallback implements RequestCallback<LocalEvent[]> {

    public final LocalEventListener callback;

    public LocalEventsCallback(LocalEventFetcher eventFetcher, LocalEventListener listener) {
        this.callback = listener;
    }

    @Override
    public void onSuccess(LocalEvent[] data) {
        if (this.callback != null) {
            this.callback.onEvents(data);
        }

    }

    @Override
    public void onError(int code, String msg) {
    }
}
