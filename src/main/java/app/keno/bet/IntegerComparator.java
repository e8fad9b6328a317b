/*
 * Orders picked grid positions in ascending natural order; the dialog argument is ignored.
 */
package app.keno.bet;

import java.util.Comparator;

public class IntegerComparator implements Comparator<Integer> {
    public IntegerComparator(BetSelectorDialog dialog) {
    }

    @Override
    public int compare(Integer o1, Integer o2) {
        return o1.compareTo(o2);
    }
}
