/*
 * Handles the choice made in a message options dialog: picking the first item asks the chat
 * activity to delete the message given at construction, and any other choice does nothing.
 */
package app.message.ui;

import android.content.DialogInterface;

import com.community.app.im.bean.Message;
import com.community.app.views.message.ChatActivity;

public class ChatDeleteDialogListener implements DialogInterface.OnClickListener {
    public final ChatActivity chatActivity;
    public final Message message;

    public ChatDeleteDialogListener(ChatActivity chatActivity, Message message) {
        this.chatActivity = chatActivity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For list dialogs, which is the index of the chosen item; button presses arrive as
        // negative constants and are ignored here.
        if (which == 0) {
            ChatActivity.deleteMessage(chatActivity, message);
        }
    }
}
