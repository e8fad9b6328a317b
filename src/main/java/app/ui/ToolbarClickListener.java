/*
 * Forwards every tap on the toolbar to the activity's onToolbarClick hook.
 */
package app.ui;

import android.view.View;

public class ToolbarClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public ToolbarClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onToolbarClick();
    }
}
