package app.ui;

import android.view.View;

/**
 * The navigation icon acts as back, but is ignored once the activity is destroyed.
 */
public class NavigationClickListener2 implements View.OnClickListener {

    public final ToolbarActivity activity;
    public NavigationClickListener2(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.destroyed) {
            activity.onBackPressed();
        }
    }
}
