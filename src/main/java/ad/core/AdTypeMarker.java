/*
 * An empty marker interface; implementing it adds no methods to a type.
 */
package ad.core;

public interface AdTypeMarker {
}
