package badge.core;

import android.app.Notification;

/**
 * Puts the app's badge count on a notification before it is posted (launchers that show a count
 * read Notification.number).
 */
public class NotificationBadge {

    public static void attach(Notification notification, int count) {
        if (notification == null) {
            return;
        }
        notification.number = Math.max(count, 0);
    }
}
