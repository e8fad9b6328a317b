/*
 * Loads the detail of one reply post for a list-style screen. loadData sends a request carrying
 * the post id and gives the answer to PostDetailCallback, which calls back into onDataLoaded or
 * onError here. onError maps two server codes to their own view states.
 */
package app.postdetail.listener;

import com.community.app.net.bean.ReplyPostDetail;

import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.net.http.CommonParams;
import app.util.Logger;

import io.reactivex.disposables.Disposable;

public class ReplyPostDetailPresenter extends ListPresenter<ReplyPostDetailPresenter.ReplyPostDetailView, ReplyPostDetail> {
    public long postId;
    public Disposable disposable;

    public ReplyPostDetailPresenter(long postId) {
        this.postId = postId;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // Any change of activity, on or off, cancels an in-flight wrap so that a stale result
        // cannot reach the view.
        if (disposable != null) disposable.dispose();
    }

    @Override
    public boolean isEmptyData(ReplyPostDetail data) {
        return data == null;
    }

    @Override
    public void loadData() {
        if (!isViewAttached()) return;

        // The loading flag stops a second request from starting while one is already in flight.
        if (loading) return;
        loading = true;

        ((ReplyPostDetailView) getView()).showLoading();

        CommonParams request = new CommonParams("https://api.forum.example/api/post/reply_detail_info");
        request.params.put("post_id", postId);
        Logger.post(ReplyPostDetail.class, request.url, request.toJson().toString(),
                new PostDetailCallback(this));
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);

        // Code 1000 shows the unavailable state and 1001 the deleted state; any other code gets
        // only the base handling.
        if (code == 1000) {
            if (isViewAttached()) ((ReplyPostDetailView) getView()).showUnavailable();
        } else if (code == 1001) {
            if (isViewAttached()) ((ReplyPostDetailView) getView()).showDeleted();
        }
    }

    public interface ReplyPostDetailView extends ListCallback<ReplyPostDetail> {
        void showUnavailable();

        void showDeleted();
    }

}
