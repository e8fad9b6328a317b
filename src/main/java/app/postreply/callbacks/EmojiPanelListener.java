/*
 * Keeps the reply editor's emoji panel in step with the soft keyboard, reading and writing all
 * state on the activity through its static accessors. When the keyboard appears, the panel is
 * sized to the keyboard height, kept invisible and marked closed. When the keyboard disappears,
 * the open flag decides whether the panel takes the keyboard's place or collapses.
 */
package app.postreply.callbacks;

import android.view.View;

import com.community.app.views.postreply.ReplyRichEditorActivity;
import com.xb.community.R;

import app.remoteconfig.KeyboardHelper;

public class EmojiPanelListener implements KeyboardHelper.KeyboardListener {

    public final ReplyRichEditorActivity activity;

    public EmojiPanelListener(ReplyRichEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown() {
        int keyboardHeight = ReplyRichEditorActivity.getKeyboardHelper(activity).keyboardHeight;

        // Resizes when the stored panel height differs from the measured keyboard height, or when
        // the panel is visible without being marked open. For example, a stored height of 0 and a
        // keyboard of 800 px sets the container to 800 and forces a layout pass.
        if ((!ReplyRichEditorActivity.isEmojiPanelOpen(activity) && ReplyRichEditorActivity.getEmojiContainer(activity).getVisibility() == View.VISIBLE)
                || ReplyRichEditorActivity.getEmojiPanelHeight(activity) != keyboardHeight) {

            ReplyRichEditorActivity.setEmojiPanelHeight(activity, keyboardHeight);
            ReplyRichEditorActivity.getEmojiContainer(activity).getLayoutParams().height = ReplyRichEditorActivity.getEmojiPanelHeight(activity);
            ReplyRichEditorActivity.getEmojiContainer(activity).requestLayout();


            ReplyRichEditorActivity.getEmojiContainer(activity).setVisibility(View.INVISIBLE);
        }

        // Showing the keyboard always locks it, clears the open flag and restores the emoji icon,
        // so the panel never counts as open while the keyboard is up.
        ReplyRichEditorActivity.setKeyboardLocked(activity, true);
        ReplyRichEditorActivity.setEmojiPanelOpen(activity, false);
        ReplyRichEditorActivity.getEmojiContainer(activity).setVisibility(View.INVISIBLE);
        ReplyRichEditorActivity.getEmojiButton(activity).setImageResource(R.mipmap.ic_reply_emoji);
    }

    @Override
    public void onKeyboardHidden() {
        ReplyRichEditorActivity.setKeyboardLocked(activity, false);
        // INVISIBLE above kept the panel's space reserved. Here the panel either fills that space
        // and the button switches to the keyboard icon, or it gives the space up with GONE.
        if (ReplyRichEditorActivity.isEmojiPanelOpen(activity)) {
            ReplyRichEditorActivity.getEmojiContainer(activity).setVisibility(View.VISIBLE);
            ReplyRichEditorActivity.getEmojiButton(activity).setImageResource(R.mipmap.ic_reply_keyboard);
        } else {
            ReplyRichEditorActivity.getEmojiContainer(activity).setVisibility(View.GONE);
        }
    }
}
