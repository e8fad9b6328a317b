/*
 * Empty class with no fields or methods; it carries no state or behaviour.
 */
package ad.ssp.holder;

public class AdPlaceholder {
}
