/*
 * Empty marker type for the host handed to ad adapters.
 */
package ad.ssp.holder;

public interface AdHost {
}
