/*
 * On click, switches the post content between its original and translated text, then refreshes the
 * detail adapter with whatever content the post now holds.
 */
package app.postdetail.listener;

import android.view.View;

import app.bootstrap.AppUtils;
import com.community.app.views.postdetail.ReplyPostDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ContentCopyClickListener implements View.OnClickListener {

    public final ReplyPostDetailActivity activity;

    public ContentCopyClickListener(ReplyPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // There is nothing to switch until the post detail has loaded.
        if (ReplyPostDetailActivity.getPostDetail(activity) == null) {
            return;
        }
        // When toggleTranslation returns true, the content is already in place and the adapter is
        // refreshed at once. Otherwise a translation is fetched first.
        if (AppUtils.toggleTranslation(ReplyPostDetailActivity.getPostDetail(activity))) {
            ReplyPostDetailActivity.getAdapter(activity).setPostContent(ReplyPostDetailActivity.getPostDetail(activity).getPostContent());
        } else {
            // The result is observed on the main thread because the subscriber touches the
            // adapter. The disposable is kept in the activity's disposables collection.
            Disposable d = AppUtils.translatePostContent(ReplyPostDetailActivity.getPostDetail(activity))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(detail -> {
                        ReplyPostDetailActivity.getAdapter(activity).setPostContent(ReplyPostDetailActivity.getPostDetail(activity).getPostContent());
                    });
            ReplyPostDetailActivity.getDisposables(activity).add(d);
        }
    }
}
