/*
 * Receives detail loads started by ChapterDetailPresenter.load and writes the outcome back into
 * that presenter. On error it reports a missing neighbouring chapter, clears the chapter state and
 * forwards the error. On success it clears both direction flags, runs the detail through
 * AppUtils.wrapPost and applies it on the main thread.
 */
package app.postdetail.listener;

import com.community.app.net.bean.PostDetail;
import com.xb.community.R;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.widget.Toast;

public class PostDetailLoadCallback implements RequestCallback {

    public final ChapterDetailPresenter presenter;

    public PostDetailLoadCallback(ChapterDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(int code, String message) {
        // 1026: no chapter in the requested direction
        if (code == 1026 && presenter.isViewAttached()) {
            // The flags still hold the direction of the failed request, since they are cleared
            // only below; prev is checked first, in the same order load uses.
            if (presenter.prevAvailable) {
                ToastHelper.showToast(((ChapterDetailPresenter.ChapterView) presenter.getView()).getContext(), R.string.chapter_prev_none, Toast.LENGTH_SHORT);
            } else if (presenter.nextAvailable) {
                ToastHelper.showToast(((ChapterDetailPresenter.ChapterView) presenter.getView()).getContext(), R.string.chapter_next_none, Toast.LENGTH_SHORT);
            }
        }
        // After this reset, the next load fetches by post id.
        presenter.currentChapter = null;
        presenter.prevAvailable = false;
        presenter.nextAvailable = false;

        presenter.onLoadError(code, message);
    }

    @Override
    public void onSuccess(Object data) {
        PostDetail postDetail = (PostDetail) data;
        // Clearing the flags before applying means a plain reload fetches by post id unless a flag
        // is set again.
        ChapterDetailPresenter.setPrevAvailable(presenter, false);
        ChapterDetailPresenter.setNextAvailable(presenter, false);
        // Stored on the presenter so detachView can dispose it. The subscriber applies the
        // original postDetail rather than the emitted value, and a failure calls onLoadFailed.
        presenter.disposable = AppUtils.wrapPost(postDetail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(post -> {
                    presenter.applyDetail(postDetail);
                }, error -> presenter.onLoadFailed());
    }
}
