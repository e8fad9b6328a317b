/*
 * Triggers loading of older messages as the chat list scrolls: whenever the first visible row is
 * position 0 and the activity is not already loading, it asks the activity to load more.
 */
package app.message.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.community.app.views.message.ChatActivity;

public class ChatScrollListener extends RecyclerView.OnScrollListener {

    public final ChatActivity chatActivity;

    public ChatScrollListener(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = ChatActivity.getLayoutManager(chatActivity);
        int pos = layoutManager.findFirstVisibleItemPosition();
        // onScrolled fires many times per gesture, so the loading check keeps repeated callbacks
        // at position 0 from starting overlapping loads.
        if (pos == 0 && !ChatActivity.isLoadingMessages(chatActivity)) {
            ChatActivity.loadOlderMessages(chatActivity);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }
}
