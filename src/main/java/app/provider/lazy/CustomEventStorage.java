package app.provider.lazy;

import java.util.ArrayList;

import app.event.model.Event;

/**
 * The custom events (those the app tracked itself) of a record, as the recorder puts them into
 * the record's session data. They are kept by the tracker.
 */
public final class CustomEventStorage {

    private static final CustomEventStorage INSTANCE = new CustomEventStorage();

    private CustomEventStorage() {
    }

    public static CustomEventStorage getInstance() {
        return INSTANCE;
    }

    public ArrayList<Event> getCustomEvents(String sessionKey, int recordIndex) {
        return SdkHandlers.getTrackerShared().getSessionCustomEvents(sessionKey, recordIndex);
    }
}
