package app.remoteconfig;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Forwards every global layout pass to KeyboardHeightWatcher.handleLayout with the owner and
 * activity fixed at construction.
 */
public class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    public final KeyboardHeightWatcher owner;
    public final Activity activity;

    public ActivityLayoutListener(KeyboardHeightWatcher owner, Activity activity){
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        KeyboardHeightWatcher.handleLayout(owner, activity);
    }
}
