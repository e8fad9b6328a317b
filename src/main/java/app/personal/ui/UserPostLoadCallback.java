/*
 * Turns a user-posts response into presenter calls: on success it runs the posts through
 * AppUtils.wrapFeeds and, on the main thread, calls onLoaded with the original response, or
 * onLoadFailed if that step fails; a request error goes straight to onError.
 */
package app.personal.ui;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.UserPostWrapper;

import app.util2.AppUtils;
import app.net.http.RequestCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class UserPostLoadCallback implements RequestCallback {

    public final JacketPostsFragment presenter;

    public UserPostLoadCallback(JacketPostsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        UserPostWrapper data = (UserPostWrapper) o;
        // The subscription is kept in presenter.disposable; the emitted feeds array itself is not
        // used, only its arrival.
        presenter.disposable = AppUtils.wrapFeeds(data.getPosts()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Feed[]>) feeds -> {
            presenter.onLoaded(data);
        }, (Consumer<Throwable>) e -> {
            presenter.onLoadFailed();
        });
    }

    /**
     * The state code and message are passed on unchanged.
     */
    @Override
    public void onError(int state, String msg) {
        presenter.onError(state, msg);
    }
}
