/*
 * Posts local event data as JSON to the local event list service and hands the parsed reply to a
 * LocalEventsCallback that wraps the listener.
 */
package app.bootstrap;

import com.community.app.XApplication;
import com.google.gson.JsonElement;
import com.xb.topnews.localevent.LocalEvent;

import app.util2.AppUtils;
import app.localevent.EventSender;
import app.localevent.LocalEventListener;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;

public class LocalEventFetcher implements EventSender {

    public LocalEventFetcher(XApplication app) {
    }

    @Override
    public void fetchEvents(JsonElement localEvents, LocalEventListener listener) {
        LocalEventsCallback callback = new LocalEventsCallback(this, listener);
        CommonParams params = new CommonParams("https://service.example/v1/local_event/list");
        // With null events, the event_enums key is left out of the request body.
        if (localEvents != null) {
            params.paramMap.put("event_enums", localEvents);
        }
        // The parser is given LocalEvent[] and the keys data and list, and the callback receives
        // the result.
        AppUtils.postRequest(params.path,
                params.toJson().toString(),
                new JsonResponseParser(LocalEvent[].class, "data", "list"),
                callback);
    }

    /**
     * Sends the local event and hands the events the server answers with to the listener.
     */
    public void report(JsonElement localEvents, LocalEventListener listener) {
        fetchEvents(localEvents, listener);
    }
}
