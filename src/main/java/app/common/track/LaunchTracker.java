package app.common.track;

import android.content.Intent;

/**
 * Marks where a screen was opened from: the stat extra "extra_com_xb_topnews_stat_from_id" with a
 * PushReceivedHandler.SourceType value, which SplashHelper and the stat provider read.
 */
public final class LaunchTracker {

    public static final String EXTRA_FROM_ID = "extra_com_xb_topnews_stat_from_id";

    private LaunchTracker() {
    }

    public static void putSource(Intent intent, Integer source) {
        if (intent != null && source != null) {
            intent.putExtra(EXTRA_FROM_ID, source.intValue());
        }
    }
}
