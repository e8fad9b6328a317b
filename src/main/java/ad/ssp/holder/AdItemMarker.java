/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package ad.ssp.holder;

public interface AdItemMarker {
}
