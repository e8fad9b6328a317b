/*
 * Handles the option picked in the options dialog for one post in the audit posts list, starting
 * screens through the activity of the outer AuditPostsClickListener. Option 0 opens the reject
 * screen with request code 204 and option 1 the set-tag screen with request code 206. Other values
 * do nothing.
 */
package app.ba.manage.callbacks;

import android.content.Intent;
import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsPost;
import com.community.app.views.ba.manage.AuditPostRejectAcitivty;
import com.community.app.views.ba.manage.SetPostTagActivity;

import app.post.ui.OptionsDialog;

public class FeedPostMenuListener implements OptionsDialog.OnOptionSelectedListener {

    public final FeedsPost post;
    public final View view;
    public final AuditPostsClickListener outer;

    public FeedPostMenuListener(AuditPostsClickListener auditPostsClickListener, FeedsPost feedsPost, View view) {
        this.outer = auditPostsClickListener;
        this.post = feedsPost;
        this.view = view;
    }

    @Override
    public void onOptionSelected(int which) {
        if (which == 0) {
            Ba baBean = post.getBa();
            // Both options need the ba id, so a post with no Ba is ignored.
            if (baBean == null) {
                return;
            }
            Intent intent = AuditPostRejectAcitivty.newIntent(view.getContext(),
                    baBean.getBaId(), post.getPostId());
            // Uses the same request code 204 as the reject option on the post detail screen.
            outer.activity.startActivityForResult(intent, 204);
        } else if (which == 1) {
            Ba baBean = post.getBa();
            if (baBean == null) {
                return;
            }
            // Unlike the post detail screen, this expects a result, under request code 206.
            outer.activity.startActivityForResult(SetPostTagActivity.createIntent(view.getContext(), baBean.getBaId(),
                    post.getPostId()), 206);
        }
    }
}
