package app.remoteconfig;

import android.app.Activity;
import android.view.ViewTreeObserver;

/**
 * Forwards every global layout pass to LayoutObserver.handleLayout with the owner and activity
 * fixed at construction.
 */
public class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    public final LayoutObserver owner;
    public final Activity activity;

    public ActivityLayoutListener(LayoutObserver owner, Activity activity){
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        LayoutObserver.handleLayout(owner, activity);
    }
}
