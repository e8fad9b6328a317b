/*
 * Keeps the emoji panel, the emoji button icon and the window's soft-input mode in step with the
 * keyboard. When the keyboard shows, the panel is resized to the keyboard's height if needed,
 * hidden while keeping its space, and the window pans. When the keyboard hides, the panel becomes
 * visible only if emoji mode was on, and the window resizes instead. The keyboard and emoji flags
 * live on the activity and are updated here alongside the views.
 */
package app.message.ui;

import android.view.View;
import android.view.WindowManager;

import com.community.app.views.message.ChatActivity;
import com.xb.community.R;

import app.client.base.keyboard.KeyboardHeightProvider;

public class EmojiPanelListener implements KeyboardHeightProvider.Listener {

    public final ChatActivity chatActivity;

    public EmojiPanelListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onKeyboardShow() {
        int keyboardHeight = ChatActivity.getInputHelper(chatActivity).keyboardHeight;
        // The panel is resized when it is visible without emoji mode, or when its stored height
        // differs from the measured keyboard height.
        if ((!ChatActivity.isEmojiShowing(chatActivity)
                && ChatActivity.getEmojiPanel(chatActivity).getVisibility() == View.VISIBLE)
                || ChatActivity.getEmojiPanelHeight(chatActivity) != keyboardHeight) {
            // keyboard's height maybe changed, update emoji panel also
            ChatActivity.setEmojiPanelHeight(chatActivity, keyboardHeight);
            ChatActivity.getEmojiPanel(chatActivity).getLayoutParams().height = ChatActivity.getEmojiPanelHeight(chatActivity);
            // Changing the layout params field alone does not relayout the view; requestLayout
            // applies the new height.
            ChatActivity.getEmojiPanel(chatActivity).requestLayout();
        }

        // The emoji flag is cleared because the keyboard now replaces the panel.
        ChatActivity.setKeyboardShowing(chatActivity, true);
        ChatActivity.setEmojiShowing(chatActivity, false);
        // INVISIBLE keeps the panel's keyboard-sized space in the layout, unlike the GONE used in
        // onKeyboardHide when emoji mode is off.
        ChatActivity.getEmojiPanel(chatActivity).setVisibility(View.INVISIBLE);
        ChatActivity.getEmojiButton(chatActivity).setImageResource(R.mipmap.ic_chat_emoji);
        chatActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onKeyboardHide() {
        ChatActivity.setKeyboardShowing(chatActivity, false);
        if (ChatActivity.isEmojiShowing(chatActivity)) {
            ChatActivity.getEmojiPanel(chatActivity).setVisibility(View.VISIBLE);
            ChatActivity.getEmojiButton(chatActivity).setImageResource(R.mipmap.ic_chat_keyboard);
        } else {
            // neither keyboard nor emoji panel show up
            ChatActivity.getEmojiPanel(chatActivity).setVisibility(View.GONE);
            ChatActivity.getEmojiButton(chatActivity).setImageResource(R.mipmap.ic_chat_emoji);
        }
        // With the keyboard gone, the window returns to resize mode, undoing the pan mode set in
        // onKeyboardShow.
        chatActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
