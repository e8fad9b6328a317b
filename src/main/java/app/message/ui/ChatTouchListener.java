/*
 * Hides the soft keyboard when the user starts touching the chat list while the keyboard is
 * showing.
 */
package app.message.ui;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.message.ChatActivity;

public class ChatTouchListener implements RecyclerView.OnItemTouchListener {

    public final ChatActivity chatActivity;

    public ChatTouchListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        int action = e.getAction();
        // Only ACTION_DOWN is checked, so the keyboard is hidden once at the start of a gesture
        // rather than on every move event.
        if (action == MotionEvent.ACTION_DOWN && ChatActivity.isKeyboardShowing(chatActivity)) {
            ChatActivity.hideKeyboardFor(chatActivity, chatActivity);
        }
        // Returning false never intercepts, so the touch still reaches the rows and scrolling
        // works normally.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
