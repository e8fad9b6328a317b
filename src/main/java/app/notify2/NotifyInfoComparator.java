/*
 * Orders NotifyInfo by when, earlier first, with equal times comparing as 0; the manager argument
 * is not stored.
 */
package app.notify2;

import java.util.Comparator;

public class NotifyInfoComparator implements Comparator<NotifyInfo> {

    public NotifyInfoComparator(NotifyManager manager) {
    }

    @Override
    public int compare(NotifyInfo o1, NotifyInfo o2) {
        if (o1.when < o2.when) {
            return -1;
        } else if (o1.when > o2.when) {
            return 1;
        } else {
            return 0;
        }
    }
}
