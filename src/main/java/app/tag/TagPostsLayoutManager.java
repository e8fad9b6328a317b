/*
 * Divider decoration for tag posts that draws a divider at every position except the
 * second-to-last adapter item, and draws none at all while feedItems is empty.
 */
package app.tag;

import android.content.Context;

import com.community.app.views.tag.TagPostsActivity;

import app.ui.common.DividerItemDecoration;

public class TagPostsLayoutManager extends DividerItemDecoration {

    public final TagPostsActivity activity;

    public TagPostsLayoutManager(TagPostsActivity activity, Context context, int orientation) {
        super(context, orientation);
        this.activity = activity;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (activity.feedItems.isEmpty()) {
            return false;
        }
        // Example: with 10 adapter items, position 8 gets no divider and every other position gets
        // one.
        int footerIndex = TagPostsActivity.getFeedAdapter(activity).getItemCount() - 2;
        return position != footerIndex;
    }
}
