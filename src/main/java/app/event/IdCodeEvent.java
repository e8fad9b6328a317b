/*
 * Event class whose only member is a constructor taking an id and a code.
 */
package app.event;

public class IdCodeEvent {

    public IdCodeEvent(long id, int code) {
    }
}
