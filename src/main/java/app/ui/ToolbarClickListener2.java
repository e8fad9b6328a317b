package app.ui;

import android.view.View;

/**
 * Forwards any tap on the toolbar to onTitleClicked.
 */
public class ToolbarClickListener2 implements View.OnClickListener {

    public final ToolbarActivity activity;
    public ToolbarClickListener2(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTitleClicked();
    }
}
