/*
 * Orders Long values ascending by their natural order; any other type fails the cast.
 */
package app.bootstrap;

import java.util.Comparator;

public final class LongKeyComparatorThird implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return ((Long)o1).compareTo((Long)o2);
    }
}
