/*
 * A public class with no fields or methods.
 */
package app.remoteconfig;

public class UnusedPlaceholder {
}
