/*
 * Resends a failed message when its retry button is tapped, reading the message from the button's
 * tag.
 */
package app.message.ui;

import android.view.View;

import com.community.app.im.bean.Message;
import com.community.app.views.message.ChatActivity;
import com.xb.community.R;

public class ChatRetryClickListener implements View.OnClickListener {

    public final ChatActivity chatActivity;

    public ChatRetryClickListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Message) {
            Message msg = (Message) tag;
            // Only the retry view is acted on, even if this listener is attached to other views.
            if (v.getId() == R.id.retry) {
                // status 1 shows the progress bar again
                msg.setStatus(1);
                // The status change is rendered by rebinding all rows before the resend starts, so
                // the row already shows its sending state while the send runs.
                ChatActivity.getMessageAdapter(chatActivity).notifyDataSetChanged();
                ChatActivity.resendMessage(chatActivity, msg);
            }
        }
    }
}
