package app.localevent;

import com.google.gson.JsonElement;

/**
 * Asks the server for the local events (the kinds in localEvents, all when null) and hands them
 * to the listener.
 */
public interface EventSender {
    void fetchEvents(JsonElement localEvents, LocalEventListener listener);
}
