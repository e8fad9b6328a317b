/*
 * Makes a click behave like the system back key by calling the reply editor's onBackPressed.
 */
package app.postreply.callbacks;

import android.view.View;

import com.community.app.views.postreply.ReplyEditorActivity;

public class BackClickListener implements View.OnClickListener {
    public final ReplyEditorActivity activity;

    public BackClickListener(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
