/*
 * Orders pool entries so unloaded ones sort before loaded ones and, within the same load state,
 * higher prices come first; e.g. two loaded entries priced 2 and 5 compare as 1, placing the 5
 * first.
 */
package app.ads.nativepool;

import java.util.Comparator;

public class PriceComparator implements Comparator {
    public PriceComparator(CachedAdPool midPool) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        PoolEntry entry1 = (PoolEntry) o1;
        PoolEntry entry2 = (PoolEntry) o2;

        if (entry1.isLoaded() && !entry2.isLoaded()) {
            return 1;
        } else if (!entry1.isLoaded() && entry2.isLoaded()) {
            return -1;
        } else {
            return Float.compare(entry2.allianceItem.getPrice(), entry1.allianceItem.getPrice());
        }
    }
}
