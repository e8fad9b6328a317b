/*
 * Forwards toolbar clicks to the activity's onTitleClicked; setupToolbar installs it on the
 * toolbar.
 */
package app.ui;

import android.view.View;

public class TitleClickListener implements View.OnClickListener {

    public final ToolbarActivity activity;
    public TitleClickListener(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onTitleClicked();
    }
}
