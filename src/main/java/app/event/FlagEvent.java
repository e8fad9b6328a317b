/*
 * Event class whose only member is a constructor taking a boolean.
 */
package app.event;

public class FlagEvent {

    public FlagEvent(boolean flag) {
    }

}
