/*
 * Handles clicks in the audit post list by view id, and each branch expects the clicked view's tag
 * to hold the FeedsPost it shows. The content area opens the detail screen. The pass and reject
 * buttons call the activity's auditPost with the post's ba id and action 1 or 2. The more button
 * opens an options dialog whose choice goes to FeedPostMenuListener. A click whose tag is not a
 * FeedsPost does nothing.
 */
package app.ba.manage.callbacks;

import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsPost;
import com.community.app.views.ba.manage.AuditPostDetailActivity;
import com.community.app.views.ba.manage.AuditPostsActivity;
import com.xb.community.R;

import app.post.ui.OptionsDialog;
import com.facebook.common.util.UriUtil;

public class AuditPostsClickListener implements View.OnClickListener {
    public final AuditPostsActivity activity;

    public AuditPostsClickListener(AuditPostsActivity activity) {
        this.activity = activity;
    }

   @Override
   public void onClick(View view){
        // Declared up front so the last branch can assign post inside its own condition.
        Object post;
        OptionsDialog optionsDialog;
        String[] labels;
        String[] icons;
        if (view.getId() == R.id.content) {
            Object tag = view.getTag();
            if (tag instanceof FeedsPost) {
                FeedsPost feedsPost = (FeedsPost) tag;
                // Opens the post detail screen with request code 205. The adapter's read source is
                // passed along unchanged.
                this.activity.startActivityForResult(AuditPostDetailActivity.createIntent(view.getContext(), feedsPost.getPostId(), AuditPostsActivity.getAdapter(this.activity).readSource), 205);
            }
        } else if (view.getId() == R.id.tv_audit_pass) {
            Object tag = view.getTag();
            if (tag instanceof FeedsPost) {
                FeedsPost feedsPost = (FeedsPost) tag;
                Ba baInfo = feedsPost.getBa();
                // A post without a Ba has no ba id to audit under, so the click does nothing.
                if (baInfo == null) {
                    return;
                }
                AuditPostsActivity.auditPost(this.activity, baInfo.getBaId(), feedsPost.getPostId(), 1);
            }
        } else if (view.getId() == R.id.tv_audit_reject) {
            Object tag = view.getTag();
            if (tag instanceof FeedsPost) {
                FeedsPost feedsPost = (FeedsPost) tag;
                Ba baInfo = feedsPost.getBa();
                if (baInfo == null) {
                    return;
                }
                AuditPostsActivity.auditPost(this.activity, baInfo.getBaId(), feedsPost.getPostId(), 2);
            }
        } else if (view.getId() == R.id.iv_audit_more && (post = view.getTag()) instanceof FeedsPost) {
            FeedsPost feedsPost = (FeedsPost) post;
            // The icon and label arrays are parallel: index 0 is the reject option and index 1 the
            // tag option, and the dialog pairs them by position.
            icons = new String[]{UriUtil.getUriForResourceId(R.mipmap.ic_post_audit_option_reject).toString(), UriUtil.getUriForResourceId(R.mipmap.ic_post_audit_option_tag).toString()};
            labels = new String[]{this.activity.getString(R.string.audit_posts_option_reject), this.activity.getString(R.string.audit_posts_option_tag)};
            optionsDialog = new OptionsDialog(this.activity, view);
            // The listener gets this click listener, the post and the clicked view, so the chosen
            // option can act on that post.
            optionsDialog.listener = new FeedPostMenuListener(this, feedsPost, view);
            optionsDialog.show(null, icons, labels);
        }
    }
}
