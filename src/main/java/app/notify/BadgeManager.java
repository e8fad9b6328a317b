/*
 * Lazily created singleton holding a badge count, starting at zero, which applyBadge sends to the
 * launcher icon through ShortcutBadger.
 */
package app.notify;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeManager {
    public static BadgeManager instance;

    public int badgeCount = 0;

    public static BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    public void applyBadge(Context context) {
        ShortcutBadger.applyCount(context, badgeCount);
    }
}
