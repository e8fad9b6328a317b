/*
 * An empty interface with no methods or constants.
 */
package app.net.http;

public interface ApiMarker {
}
