/*
 * Divider decoration for the audit post list that draws no divider when the activity has no posts,
 * and none under the last two adapter items.
 */
package app.ba.manage.callbacks;

import android.content.Context;

import com.community.app.views.ba.manage.AuditPostsActivity;

import app.ui.common.DividerItemDecoration;

public class AuditPostsFooterSpan extends DividerItemDecoration {
    public final AuditPostsActivity activity;

    public AuditPostsFooterSpan(AuditPostsActivity activity, Context context, int orientation) {
        super(context, orientation);
        this.activity = activity;
    }

    @Override
    public boolean shouldDrawDivider(int position) {
        if (AuditPostsActivity.getPosts(this.activity).isEmpty()) {
            return false;
        }
        // With 12 items, positions 10 and 11 return false and positions 0 through 9 return true.
        if (position == AuditPostsActivity.getAdapter(this.activity).getItemCount() - 1) {
            return false;
        }
        return position != AuditPostsActivity.getAdapter(this.activity).getItemCount() - 2;
    }
}
