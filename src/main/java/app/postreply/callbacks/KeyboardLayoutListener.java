/*
 * Watches the reply editor's root layouts to learn the soft keyboard height. When the keyboard
 * shows and the emoji container needs resizing, it sizes the container to that height, keeps it
 * invisible, switches the window to pan mode and stops listening.
 */
package app.postreply.callbacks;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.community.app.views.postreply.ReplyEditorActivity;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ReplyEditorActivity activity;

    public KeyboardLayoutListener(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Layouts without the keyboard showing give no height to measure.
        if (!ReplyEditorActivity.checkKeyboardShowing(activity, ReplyEditorActivity.getRootLayout(activity))) {
            return;
        }
        int height = ReplyEditorActivity.keyboardHeightOf(activity, activity);
        // Resizes when the container is visible while the emoji panel is not, or when the stored
        // height differs; stored 0 and a 800 px keyboard triggers it.
        if ((!ReplyEditorActivity.isEmojiPanelVisible(activity) && ReplyEditorActivity.getEmojiContainer(activity).getVisibility() == View.VISIBLE)
                || ReplyEditorActivity.getEmojiPanelHeight(activity) != height) {
            // The listener goes away only on this branch, so it keeps checking until a resize
            // happens.
            ReplyEditorActivity.getRootLayout(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
            ReplyEditorActivity.setEmojiPanelHeight(activity, height);
            ReplyEditorActivity.getEmojiContainer(activity).getLayoutParams().height = ReplyEditorActivity.getEmojiPanelHeight(activity);
            ReplyEditorActivity.getEmojiContainer(activity).requestLayout();
            ReplyEditorActivity.getEmojiContainer(activity).setVisibility(View.INVISIBLE);
            // With ADJUST_PAN the window is panned rather than resized when the keyboard opens.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
