package app.community.core.reply.listener;

import android.view.View;

import com.community.app.views.postreply.ReplyEditorActivity;
import com.xb.community.R;

import app.client.core.keyboard.KeyboardHeightHelper;

/**
 * Keeps the emoji panel the same height as the keyboard and swaps the two when the keyboard
 * toggles.
 */
public class PickerCallback implements KeyboardHeightHelper.Listener {

    public final ReplyEditorActivity activity;

    public PickerCallback(ReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {
        int height = ReplyEditorActivity.getPickerHelper(activity).keyboardHeight;
        // Resize when the keyboard height changed, or when the container shows although the panel
        // flag is off.
        if ((!ReplyEditorActivity.isEmojiPanelVisible(activity) && ReplyEditorActivity.getEmojiContainer(activity).getVisibility() == View.VISIBLE)
                || ReplyEditorActivity.getEmojiPanelHeight(activity) != height) {
            ReplyEditorActivity.setEmojiPanelHeight(activity, height);
            ReplyEditorActivity.getEmojiContainer(activity).getLayoutParams().height = ReplyEditorActivity.getEmojiPanelHeight(activity);
            ReplyEditorActivity.getEmojiContainer(activity).requestLayout();
        }
        ReplyEditorActivity.setRestoreKeyboardOnResume(activity, true);
        ReplyEditorActivity.setEmojiPanelVisible(activity, false);
        // INVISIBLE keeps the panel's space reserved under the keyboard, so the layout does not
        // jump.
        ReplyEditorActivity.getEmojiContainer(activity).setVisibility(View.INVISIBLE);
        ReplyEditorActivity.getEmojiButton(activity).setImageResource(R.mipmap.ic_reply_emoji);
    }

    @Override
    public void onKeyboardHidden() {
        // With the keyboard gone, the container shows only if the panel flag is on. Otherwise it
        // is GONE and frees its space.
        ReplyEditorActivity.setRestoreKeyboardOnResume(activity, false);
        if (ReplyEditorActivity.isEmojiPanelVisible(activity)) {
            ReplyEditorActivity.getEmojiContainer(activity).setVisibility(View.VISIBLE);
            ReplyEditorActivity.getEmojiButton(activity).setImageResource(R.mipmap.ic_reply_keyboard);
        } else {
            ReplyEditorActivity.getEmojiContainer(activity).setVisibility(View.GONE);
        }
    }
}
