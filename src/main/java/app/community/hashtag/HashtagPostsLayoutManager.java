/*
 * An item decoration that draws list dividers for the hashtag posts screen. It draws none while
 * the activity's posts list is empty, and otherwise skips only the item second from the end of the
 * adapter.
 */
package app.community.hashtag;

import android.content.Context;

import com.community.app.views.hashtag.HashtagPostsActivity;

import app.ui.common.DividerItemDecoration;

public class HashtagPostsLayoutManager extends DividerItemDecoration {
    public final HashtagPostsActivity activity;

    public HashtagPostsLayoutManager(HashtagPostsActivity activity, Context context, int orientation) {
        super(context, orientation);
        this.activity = activity;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (this.activity.posts.isEmpty()) {
            return false;
        }
        // With 12 items, for example, every position gets a divider except position 10.
        return position != HashtagPostsActivity.getPostsAdapter(this.activity).getItemCount() - 2;
    }
}
