/*
 * Orders NotifyInfo entries by time, earliest first, with ties as 0; NotifyManager.trimGroup uses
 * it so that a group's oldest notices come first and are cancelled first.
 */
package app.notify2;

import java.util.Comparator;

public final class GroupAscendingComparator implements Comparator {
    public GroupAscendingComparator() {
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
