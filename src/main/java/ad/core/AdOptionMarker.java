/*
 * An empty marker interface that declares no methods for implementers.
 */
package ad.core;

public interface AdOptionMarker {
}
