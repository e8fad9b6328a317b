package app.news.core.stat;

import java.util.HashMap;
import java.util.Map;

/** The key/value parameters one page saved for one stats event. */
public class EventParams {
    public final String eventName;
    public final Map<String, String> params = new HashMap<>();

    public EventParams(String eventName) {
        this.eventName = eventName;
    }
}
