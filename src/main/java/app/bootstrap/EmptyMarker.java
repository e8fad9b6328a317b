/*
 * Declares no fields or methods beyond the implicit constructor.
 */
package app.bootstrap;

public class EmptyMarker {
}
