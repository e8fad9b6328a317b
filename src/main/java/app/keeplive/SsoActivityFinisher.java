package app.keeplive;

import com.xb.topnews.live.SsoActivity;

/**
 * Finishes a given SsoActivity at most once; the activity's static finished flag makes a repeated
 * run, or an activity already marked finished, skip the second finish() call.
 */
public class SsoActivityFinisher implements Runnable {

    public final SsoActivity activity;

    public SsoActivityFinisher(SsoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("KeepLive SsoActivity", "auto finish");
        if (!SsoActivity.isFinished(activity)) {
            SsoActivity.setFinished(activity, true);
            activity.finish();
        }
    }
}
