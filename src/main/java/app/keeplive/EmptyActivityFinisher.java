package app.keeplive;

import com.xb.topnews.live.EmptyActivity;

/**
 * Finishes a given EmptyActivity at most once; the activity's static finished flag makes a
 * repeated run, or an activity already marked finished, skip the second finish() call.
 */
public class EmptyActivityFinisher implements Runnable {

    public final EmptyActivity activity;

    public EmptyActivityFinisher(EmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.log("KeepLive EmptyActivity", "auto finish");
        if (!EmptyActivity.isFinished(activity)) {
            EmptyActivity.setFinished(activity, true);
            activity.finish();
        }
    }
}
