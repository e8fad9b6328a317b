/*
 * Handles the toolbar navigation icon set in setupToolbar by calling onBackPressed, unless the
 * activity is already destroyed.
 */
package app.ui;

import android.view.View;

public class ToolbarActivityNavigationClickListener implements View.OnClickListener {

    public final ToolbarActivity activity;
    public ToolbarActivityNavigationClickListener(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.destroyed) {
            activity.onBackPressed();
        }
    }
}
