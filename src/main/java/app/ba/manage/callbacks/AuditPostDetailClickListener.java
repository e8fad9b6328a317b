/*
 * Switches the post shown in AuditPostDetailActivity between its two texts when the view is
 * clicked. When AppUtils.toggleTranslation returns true, the title view and reply adapter are
 * refreshed at once. Otherwise translatePostContent runs and the same refresh happens on the main
 * thread when it emits. That subscription is added to the activity's disposables.
 */
package app.ba.manage.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.community.app.views.ba.manage.AuditPostDetailActivity;

import app.bootstrap.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AuditPostDetailClickListener implements View.OnClickListener {
    public final AuditPostDetailActivity activity;

    public AuditPostDetailClickListener(AuditPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks before the post detail has loaded do nothing.
        if (AuditPostDetailActivity.getPostDetail(activity) == null) {
            return;
        }
        if (AppUtils.toggleTranslation(AuditPostDetailActivity.getPostDetail(activity))) {
            // The title row is shown only for a non-empty title. A null content or blank title
            // sets it to GONE so it takes no space.
            if (AuditPostDetailActivity.getPostDetail(activity).getPostContent() != null
                    && !TextUtils.isEmpty(AuditPostDetailActivity.getPostDetail(activity).getPostContent()
                    .getTitle())) {
                AuditPostDetailActivity.getTitleView(activity)
                        .setText(AuditPostDetailActivity.getPostDetail(activity).getPostContent()
                                .getTitle());
                AuditPostDetailActivity.getTitleView(activity).setVisibility(View.VISIBLE);
            } else {
                AuditPostDetailActivity.getTitleView(activity).setVisibility(View.GONE);
            }
            AuditPostDetailActivity.getReplyAdapter(activity)
                    .setContent(AuditPostDetailActivity.getPostDetail(activity).getPostContent());
            return;
        }
        // No toggle was possible, so a translation request starts. observeOn moves the refresh
        // onto the main thread, where views may be changed.
        Disposable disposable = AppUtils.translatePostContent(AuditPostDetailActivity
                .getPostDetail(activity))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postDetail -> {
                    // Reads the activity's current post detail and applies the same title and
                    // content refresh as the toggle branch.
                    if (AuditPostDetailActivity.getPostDetail(activity).getPostContent() != null
                            && !TextUtils.isEmpty(AuditPostDetailActivity.getPostDetail(activity).getPostContent()
                            .getTitle())) {
                        AuditPostDetailActivity.getTitleView(activity)
                                .setText(AuditPostDetailActivity.getPostDetail(activity).getPostContent()
                                        .getTitle());
                        AuditPostDetailActivity.getTitleView(activity).setVisibility(View.VISIBLE);
                    } else {
                        AuditPostDetailActivity.getTitleView(activity).setVisibility(View.GONE);
                    }
                    AuditPostDetailActivity.getReplyAdapter(activity)
                            .setContent(AuditPostDetailActivity.getPostDetail(activity).getPostContent());
                });
        // Kept in the activity's disposables so the pending translation can be disposed of
        // together with them.
        AuditPostDetailActivity.getDisposables(activity).add(disposable);
    }
}
