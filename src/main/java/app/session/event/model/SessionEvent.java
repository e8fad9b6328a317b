package app.session.event.model;

/**
 * Something that happened to the recorded session as a whole (its name and time).
 */
public final class SessionEvent {

    public final String name;
    public final long time;

    public SessionEvent(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
