/*
 * Runnable that hides the emoji panel while keeping its space and switches the window to pan mode,
 * leaving the panel and window in the same state that onKeyboardShow leaves.
 */
package app.message.ui;

import android.view.View;
import android.view.WindowManager;

import com.community.app.views.message.ChatActivity;

public class HideEmojiPanelTask implements Runnable {

    public final ChatActivity chatActivity;

    public HideEmojiPanelTask(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void run() {
        ChatActivity.getEmojiPanel(chatActivity).setVisibility(View.INVISIBLE);
        chatActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
