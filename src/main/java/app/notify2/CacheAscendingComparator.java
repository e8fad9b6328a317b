/*
 * Orders NotifyInfo entries by their time field, earliest first, with equal times comparing as 0;
 * comparing with < and > instead of subtracting avoids long overflow.
 */
package app.notify2;

import java.util.Comparator;

public class CacheAscendingComparator implements Comparator {
    public CacheAscendingComparator(NotifyCounter notifyCounter) {
    }

    public int compare(Object left, Object right) {
        NotifyInfo notifyInfo0 = (NotifyInfo) left;
        NotifyInfo notifyInfo1 = (NotifyInfo) right;
        long leftTime = notifyInfo0.time;
        long rightTime = notifyInfo1.time;
        if (leftTime < rightTime) {
            return -1;
        }
        return leftTime > rightTime ? 1 : 0;
    }
}
