/*
 * Event carrying a long id and a boolean flag in final fields.
 */
package app.event;

public class IdFlagEvent {
    public final long id;
    public final boolean flag;

    public IdFlagEvent(long id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }
}
