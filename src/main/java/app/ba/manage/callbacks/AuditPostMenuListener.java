/*
 * Handles the option chosen in the options dialog on AuditPostDetailActivity. Option 0 opens the
 * reject screen for the post with request code 204. Option 1 opens the set-tag screen without
 * expecting a result, and any other index does nothing.
 */
package app.ba.manage.callbacks;

import android.content.Intent;
import android.view.View;

import com.community.app.net.bean.Ba;
import com.community.app.views.ba.manage.AuditPostDetailActivity;
import com.community.app.views.ba.manage.AuditPostRejectAcitivty;
import com.community.app.views.ba.manage.SetPostTagActivity;

import app.post.ui.OptionsDialog;

public class AuditPostMenuListener implements OptionsDialog.OnOptionSelectedListener {

    public final AuditPostDetailActivity activity;
    public final View view;

    public AuditPostMenuListener(AuditPostDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onOptionSelected(int which) {
        // The menu can be opened while the post is still loading; the choice is ignored then.
        if (AuditPostDetailActivity.getPostDetail(activity) == null) {
            return;
        }
        if (which == 0) {
            Ba baBean = AuditPostDetailActivity.getPostDetail(activity).getBaInfo();
            // Both options need the ba id, so when the post has no Ba info the choice is dropped
            // silently.
            if (baBean == null) {
                return;
            }
            Intent intent = AuditPostRejectAcitivty.newIntent(view.getContext(),
                    baBean.getBaId(), AuditPostDetailActivity.getPostDetail(activity).getPostId());
            // The activity's onActivityResult must match request code 204 to receive the reject
            // result.
            activity.startActivityForResult(intent, 204);
        } else if (which == 1) {
            Ba baBean = AuditPostDetailActivity.getPostDetail(activity).getBaInfo();
            if (baBean == null) {
                return;
            }
            // Started without a result. FeedPostMenuListener opens the same screen with request
            // code 206.
            activity.startActivity(SetPostTagActivity.createIntent(view.getContext(), baBean.getBaId(),
                    AuditPostDetailActivity.getPostDetail(activity).getPostId()));
        }
    }
}
