/*
 * Closes the reply dialog whenever the keyboard-aware layout hosting it reports a back press, by
 * calling the dialog's dismiss.
 */
package app.postdetail.listener;

import com.community.app.views.postdetail.PostLiveActivity;
import com.xb.topnews.widget.KeyboardFrameLayout;

public class BackPressListener implements KeyboardFrameLayout.OnBackPressedListener {

    public final PostLiveActivity.ReplyDialog dialog;

    public BackPressListener(PostLiveActivity.ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBackPressed() {
        dialog.dismiss();
    }
}
