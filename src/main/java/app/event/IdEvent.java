/*
 * Event carrying a single long id in a final field.
 */
package app.event;

public class IdEvent {
    public final long id;

    public IdEvent(long id) {
        this.id = id;
    }
}
