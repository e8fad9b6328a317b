package app.ba.manage.callbacks;

import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsPost;
import com.community.app.views.ba.manage.AuditPostDetailActivity;
import com.community.app.views.ba.manage.AuditPostsActivity;
import com.xb.community.R;

import app.post.ui.OptionsDialog;
import com.facebook.common.util.UriUtil;

/**
 * Routes clicks on an audit list row by view id. Each branch acts only when the view's tag is a
 * FeedsPost, so views without such a tag do nothing.
 */
public class AuditPostsClickListener implements View.OnClickListener {
    public final AuditPostsActivity activity;

    public AuditPostsClickListener(AuditPostsActivity activity) {
        this.activity = activity;
    }

   @Override
   public void onClick(View view){
        Object post;
        OptionsDialog optionsDialog;
        String[] strArr;
        String[] strArr2;
        if (view.getId() == R.id.content) {
            Object tag = view.getTag();
            if (tag instanceof FeedsPost) {
                FeedsPost feedsPost = (FeedsPost) tag;
                AuditPostsActivity auditPostsActivity = this.activity;
                // Opens the post detail screen with request code 205. The adapter's read source is
                // passed along unchanged.
                auditPostsActivity.startActivityForResult(AuditPostDetailActivity.createIntent(view.getContext(), feedsPost.getPostId(), AuditPostsActivity.getAdapter(this.activity).readSource), 205);
            }
        } else if (view.getId() == R.id.tv_audit_pass) {
            Object tag2 = view.getTag();
            if (tag2 instanceof FeedsPost) {
                FeedsPost feedsPost2 = (FeedsPost) tag2;
                Ba baInfo = feedsPost2.getBa();
                // Without a Ba there is no Ba id to send, so the pass is not reported.
                if (baInfo == null) {
                    return;
                }
                // Action code 1 means pass; the reject branch below sends 2.
                AuditPostsActivity.reportPost(this.activity, baInfo.getBaId(), feedsPost2.getPostId(), 1);
            }
        } else if (view.getId() == R.id.tv_audit_reject) {
            Object tag3 = view.getTag();
            if (tag3 instanceof FeedsPost) {
                FeedsPost feedsPost3 = (FeedsPost) tag3;
                Ba baInfo2 = feedsPost3.getBa();
                // Same rule as pass: a post with no Ba is not reported.
                if (baInfo2 == null) {
                    return;
                }
                AuditPostsActivity.reportPost(this.activity, baInfo2.getBaId(), feedsPost3.getPostId(), 2);
            }
        } else if (view.getId() == R.id.iv_audit_more && (post = view.getTag()) instanceof FeedsPost) {
            FeedsPost feedsPost4 = (FeedsPost) post;
            // The icon and label arrays are index-aligned (0 = reject, 1 = tag). Reorder both
            // together or options get the wrong icon.
            strArr2 = new String[]{UriUtil.getUriForResourceId(R.mipmap.ic_post_audit_option_reject).toString(), UriUtil.getUriForResourceId(R.mipmap.ic_post_audit_option_tag).toString()};
            strArr = new String[]{this.activity.getString(R.string.audit_posts_option_reject), this.activity.getString(R.string.audit_posts_option_tag)};
            optionsDialog = new OptionsDialog(this.activity, view);
            // The listener gets both the post and the anchor view, so the chosen option applies to
            // this row.
            optionsDialog.listener = new FeedPostMenuListener(this, feedsPost4, view);
            optionsDialog.show(null, strArr2, strArr);
        }
    }
}
