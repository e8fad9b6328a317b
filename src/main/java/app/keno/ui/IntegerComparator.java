/*
 * Compares two boxed Integer arguments in ascending numeric order; both must be Integer instances.
 */
package app.keno.ui;

import java.util.Comparator;

public class IntegerComparator implements Comparator {
    public IntegerComparator(BetSelectorDialog owner) {}

    @Override
    public int compare(Object obj1, Object obj2) {
        return ((Integer) obj1).compareTo((Integer)obj2);
    }
}
