package core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the recording's view events ("focus", "click") to the listeners registered for them.
 * initialized is cleared when a new recording starts.
 */
public final class EventDispatcher {

    public interface Listener {
        void onEvent(String type, Object event);
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public boolean initialized;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
        initialized = true;
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(String type, Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(type, event);
        }
    }
}
