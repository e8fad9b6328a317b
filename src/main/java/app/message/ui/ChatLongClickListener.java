/*
 * Opens the chat activity's options for a message when a chat row is long-pressed, finding the
 * message through the row's view tag.
 */
package app.message.ui;

import android.view.View;

import com.community.app.im.bean.Message;
import com.community.app.views.message.ChatActivity;

public class ChatLongClickListener implements View.OnLongClickListener {

    public final ChatActivity chatActivity;

    public ChatLongClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Message) {
            Message msg = (Message) tag;
            ChatActivity.openMessageOptions(chatActivity, msg);
        }
        // Returns true even when the tag is not a Message, so the long press is always consumed
        // and no normal click follows it.
        return true;
    }
}
