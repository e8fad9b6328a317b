/*
 * Event carrying a long id and an int status in final fields.
 */
package app.event;

public class IdStatusEvent {
    public final long id;
    public final int status;

    public IdStatusEvent(long id, int status) {
        this.id = id;
        this.status = status;
    }
}
