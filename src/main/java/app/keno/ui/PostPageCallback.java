/*
 * Handles a page of older replies: it clears the in-flight request, inserts the posts at the top,
 * then either advances the page counter or marks the end of the history. After the first page it
 * scrolls to the bottom and starts the 10-second poll.
 */
package app.keno.ui;

import android.view.View;

import com.xb.lottery.net.bean.KenoReplyPost;

import app.net.http.RequestCallback;

/**
 * Used to handle the result when requesting paged post list.
 */
class PostPageCallback implements RequestCallback<KenoReplyPost[]> {

    private final ChatFragment fragment;

    public PostPageCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(KenoReplyPost[] response) {
        final KenoReplyPost[] posts = response;

        if (!this.fragment.isAdded()) {
            return;
        }

        // Clearing the request lets loadPage run again.
        ChatFragment.setRequest(this.fragment, null);

        for (KenoReplyPost post : posts) {
            // Each post goes to index 0, so a response [a, b, c] ends up as c, b, a ahead of the
            // existing posts.
            ChatFragment.getPosts(this.fragment).add(0, post);
        }

        if (posts.length > 0) {
            // Only a non-empty page moves the counter, so the next load asks for the following
            // page.
            ChatFragment.nextPage(this.fragment);
        } else {
            ChatFragment.setLoading(this.fragment, true); // Reach the end page of posts.
        }
        ChatFragment.getAdapter(this.fragment).notifyDataSetChanged();

        // Scroll to bottom. Only the first page.
        if (ChatFragment.getPage(this.fragment) <= 1) {
            ChatFragment.getListView(this.fragment).setSelection(ChatFragment.getAdapter(this.fragment).getCount() - 1);

            ChatFragment.getHandler(this.fragment).removeMessages(1);
            ChatFragment.getHandler(this.fragment).sendEmptyMessageDelayed(1, 10 * 1000); // Load latest every 10 seconds.
        }

        ChatFragment.getEmptyView(this.fragment).setVisibility(ChatFragment.getPosts(this.fragment).size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onError(int httpCode, String message) {
        if (!this.fragment.isAdded()) {
            return;
        }

        // On failure only the request is cleared, so the next scroll to the top retries the same
        // page.
        ChatFragment.setRequest(this.fragment, null);
    }
}
