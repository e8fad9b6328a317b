/*
 * Mutable holder for a nullable Float floor value and an enabled flag, with no behavior of its
 * own.
 */
package ad.error;

public class AdBidInfo {

    public Float floor;
    public boolean enabled;
}
