package app.personal.ui;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.UserPostWrapper;

import app.client.core.AppUtils;
import app.net.http.RequestCallback;
import j.b.a.a.b_2;
import j.b.c.d_2;

public class UserPostLoadCallback implements RequestCallback {

    public final JacketPostsFragment presenter;

    public UserPostLoadCallback(JacketPostsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        // The result must be a UserPostWrapper; any other type throws ClassCastException.
        UserPostWrapper data = (UserPostWrapper) o;
        // The handle is kept on the presenter. onLoaded runs only after wrapFeeds succeeds; its
        // failure goes to onLoadFailed, not onError.
        presenter.disposable = AppUtils.wrapFeeds(data.getPosts()).a(b_2.a()).a((d_2<Feed[]>) feeds -> {
            presenter.onLoaded(data);
        }, (d_2<Throwable>) e -> {
            presenter.onLoadFailed();
        });
    }

    @Override
    public void onError(int state, String msg) {
        presenter.onError(state, msg);
    }
}
