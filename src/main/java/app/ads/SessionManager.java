package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.report.tracker.ClickTrackReporter;

/**
 * Opens the ad's link in the background before the user goes to the store, so the click reaches
 * the advertiser's tracker (the store page alone does not pass through it).
 */
public class SessionManager {
    public static SessionManager instance;

    public void openSession(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        ClickTrackReporter.getInstance(context).report(link);
    }
}
