package ad.ssp.holder;

/**
 * Marker interface with no methods of its own.
 */
public interface AdLoader {
}
