/*
 * Compares Long ids so that an id equal to targetId sorts ahead of the others, while every other
 * pair compares as equal, so a stable sort keeps their relative order.
 */
package app.im.request;

import com.community.app.im.bean.request.KeepLive;

import java.util.Comparator;

public class KeepLiveIdComparator implements Comparator {
    public final long targetId;

    public KeepLiveIdComparator(KeepLive keepLive, long targetId) {
        this.targetId = targetId;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Long id1 = (Long) o1;
        Long id2 = (Long) o2;
        if (id1 == targetId) {
            return -1;
        } else if (id2 == targetId) {
            return 1;
        }
        return 0;
    }
}
