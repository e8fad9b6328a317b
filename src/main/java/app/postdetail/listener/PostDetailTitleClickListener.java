/*
 * Switches the post between its original and translated text when the title is tapped. If
 * AppUtils.toggleTranslation returns true, the title and content are refreshed at once. Otherwise
 * AppUtils.translatePostContent is subscribed and the same refresh runs on the main thread when it
 * emits. That subscription is added to the activity's disposables.
 */
package app.postdetail.listener;

import android.text.TextUtils;
import android.view.View;

import com.community.app.views.postdetail.PostDetailActivity;

import app.bootstrap.AppUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PostDetailTitleClickListener implements View.OnClickListener {

    public final PostDetailActivity activity;

    public PostDetailTitleClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing can be switched before the detail has loaded.
        if (PostDetailActivity.getPostDetail(activity) == null) {
            return;
        }
        if (AppUtils.toggleTranslation(PostDetailActivity.getPostDetail(activity))) {
            //更新界面
            if (PostDetailActivity.getPostDetail(activity).getPostContent() != null && !TextUtils.isEmpty(PostDetailActivity.getPostDetail(activity).getPostContent().getTitle())) {
                // The title shows only when content exists with a non-empty title; otherwise it is
                // GONE, so it takes no space.
                PostDetailActivity.getTitleView(activity).setText(PostDetailActivity.getPostDetail(activity).getPostContent().getTitle());
                PostDetailActivity.getTitleView(activity).setVisibility(View.VISIBLE);
            } else {
                PostDetailActivity.getTitleView(activity).setVisibility(View.GONE);
            }
            // The body is rebound even when the title is hidden, so the adapter shows the current
            // text.
            PostDetailActivity.getAdapter(activity).bindPostContent(PostDetailActivity.getPostDetail(activity).getPostContent());
        } else {
            // The result is delivered on the AndroidSchedulers.a() scheduler. The callback repeats the
            // same title and content refresh.
            Disposable disposable = AppUtils.translatePostContent(PostDetailActivity.getPostDetail(activity)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aVoid -> {
                        // The detail is read again when the result arrives, so the refresh uses
                        // whatever detail the activity holds at that moment.
                        if (PostDetailActivity.getPostDetail(activity).getPostContent() != null && !TextUtils.isEmpty(PostDetailActivity.getPostDetail(activity).getPostContent().getTitle())) {
                            PostDetailActivity.getTitleView(activity).setText(PostDetailActivity.getPostDetail(activity).getPostContent().getTitle());
                            PostDetailActivity.getTitleView(activity).setVisibility(View.VISIBLE);
                        } else {
                            PostDetailActivity.getTitleView(activity).setVisibility(View.GONE);
                        }
                        PostDetailActivity.getAdapter(activity).bindPostContent(PostDetailActivity.getPostDetail(activity).getPostContent());
                    });
            // Added to the activity's disposable container instead of being kept here.
            PostDetailActivity.getDisposables(activity).add(disposable);
        }
    }
}
