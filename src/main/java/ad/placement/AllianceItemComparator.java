/*
 * Sorts alliance items by descending price.
 */
package ad.placement;

import com.xb.topnews.ad.baseplugin.bean.AllianceItem;

import java.util.Comparator;

public class AllianceItemComparator implements Comparator<AllianceItem> {

    public AllianceItemComparator(Listener listener) {
    }

    @Override
    public int compare(AllianceItem lhs, AllianceItem rhs) {
        // The arguments are swapped so that higher prices come first; prices 2.0 and 5.0 sort as
        // 5.0, 2.0.
        return Float.compare(rhs.getPrice(), lhs.getPrice());
    }
}
