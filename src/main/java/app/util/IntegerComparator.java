/*
 * Compares two objects as Integers in natural order; any other type fails the casts.
 */
package app.util;

import java.util.Comparator;

public final class IntegerComparator implements Comparator {
    public IntegerComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((Integer) o1).compareTo((Integer) o2);
    }
}
