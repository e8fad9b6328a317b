/*
 * Event class with no fields or behaviour; only its type identifies it.
 */
package app.event;

public class EmptyEvent {
}
