/*
 * Runnable that calls SelectJacketDialog.showNoviceGuide for its dialog and activity when run, so
 * the call can be posted and run later.
 */
package app.post.ui;

import android.app.Activity;

public class ShowActivityRunnable implements Runnable {
    private final SelectJacketDialog owner;
    private final Activity activity;

    public ShowActivityRunnable(SelectJacketDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        SelectJacketDialog.showNoviceGuide(owner, activity);
    }
}
