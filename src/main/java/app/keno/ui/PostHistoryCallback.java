/*
 * Merges the newest page of replies into the chat list, appending only posts whose ids are not
 * there yet and keeping the view at the bottom if it was there. Success and error both schedule
 * the next poll through message 1 on ChatHandler, 10 seconds later, so polling keeps going while
 * the fragment is attached.
 */
package app.keno.ui;

import android.view.View;

import com.xb.lottery.net.bean.KenoReplyPost;

import app.net.http.RequestCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * Used to handle the result when polling the latest replies of a post.
 */
class PostHistoryCallback implements RequestCallback<KenoReplyPost[]> {

    private final ChatFragment fragment;

    public PostHistoryCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(KenoReplyPost[] response) {
        final KenoReplyPost[] posts = response;
        if (!this.fragment.isAdded()) {
            return;
        }

        // Ids already shown, used to skip replies the list already holds, including ones added by
        // sending.
        Set<Object> ids = new HashSet<>();
        for (KenoReplyPost post : ChatFragment.getPosts(this.fragment)) {
            ids.add(post.getPostId());
        }

        // Checked before adding, e.g. with 10 items a last visible index of 8 or more counts as at
        // the bottom.
        boolean scrollToBottom = ChatFragment.getListView(this.fragment).getLastVisiblePosition() >= ChatFragment.getAdapter(this.fragment).getCount() - 2;

        boolean changed = false;
        // New posts are appended from the last response element to the first.
        for (int i = posts.length - 1; i >= 0; --i) {
            KenoReplyPost post = posts[i];
            if (ids.contains(post.getPostId())) {
                continue;
            }

            changed = true;
            ChatFragment.getPosts(this.fragment).add(post);
        }

        if (changed) {
            ChatFragment.getAdapter(this.fragment).notifyDataSetChanged();
            if (scrollToBottom) {
                ChatFragment.getListView(this.fragment).setSelection(ChatFragment.getAdapter(this.fragment).getCount() - 1);
            }
        }

        ChatFragment.getEmptyView(this.fragment).setVisibility(ChatFragment.getPosts(this.fragment).size() > 0 ? View.GONE : View.VISIBLE);
        // Removing first keeps a single pending poll even if several callbacks arrive.
        ChatFragment.getHandler(this.fragment).removeMessages(1);
        ChatFragment.getHandler(this.fragment).sendEmptyMessageDelayed(1, 10 * 1000); // Load latest every 10 seconds.
    }

    @Override
    public void onError(int httpCode, String message) {
        if (!this.fragment.isAdded()) {
            return;
        }

        // A failed poll still schedules the next one, so polling continues.
        ChatFragment.getHandler(this.fragment).removeMessages(1);
        ChatFragment.getHandler(this.fragment).sendEmptyMessageDelayed(1, 10 * 1000); // Load latest every 10 seconds.
    }
}
