/*
 * Routes taps on the toolbar's navigation icon to the activity's back handling, ignoring them once
 * the activity is destroyed.
 */
package app.ui;

import android.view.View;

public class NavigationClickListener implements View.OnClickListener {

    public final BaseActivity activity;

    public NavigationClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.destroyed) {
            activity.onBackPressed();
        }
    }
}
