/*
 * Orders Integer keys by the Integer values they map to, ascending: with the map {1=5, 2=3}, key 2
 * sorts before key 1. Unboxing throws for a key missing from the map.
 */
package app.keno.ui;

import java.util.Comparator;
import java.util.Map;

public class ValueComparator implements Comparator {
    public final Map map;

    public ValueComparator(KenoBonusFragment fragment, Map map) {
        this.map = map;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Integer key1 = (Integer) o1;
        Integer key2 = (Integer) o2;
        int score1 = (Integer) map.get(key1);
        int score2 = (Integer) map.get(key2);
        return score1 < score2 ? -1 : score1 > score2 ? 1 : 0;
    }
}
