/*
 * Passes the reply-detail response back to ReplyPostDetailPresenter: successful data first goes
 * through AppUtils.wrapPost, and errors are forwarded unchanged.
 */
package app.postdetail.listener;

import com.community.app.net.bean.ReplyPostDetail;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PostDetailCallback implements RequestCallback<ReplyPostDetail> {

    public final ReplyPostDetailPresenter presenter;

    public PostDetailCallback(ReplyPostDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ReplyPostDetail data) {

        // The subscription is kept on the presenter so setActive can dispose it. Results arrive on
        // the main thread, and onDataLoaded receives the original data, not the emitted value.
        presenter.disposable = AppUtils.wrapPost(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    presenter.onDataLoaded(data);
                }, t -> {
                    presenter.onLoadError();
                });
    }

    @Override
    public void onError(int code, String message) {
        presenter.onError(code, message);
    }
}
