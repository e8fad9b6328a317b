package ad.ssp.holder;

/**
 * Marks a network adapter that takes part in the ad SDK's configuration (AdConfig).
 */
public interface AdConfigMarker {
}
