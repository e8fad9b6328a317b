/*
 * Handles the favorites page response by wrapping the posts' feeds, then reports the page to the
 * loader on the main thread.
 */
package app.personal.ui;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.UserPostWrapper;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class FavoritesCallback implements RequestCallback {
    public final FavoritesFragment presenter;

    public FavoritesCallback(FavoritesFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data) {
        final UserPostWrapper response = (UserPostWrapper) data;
        // The disposable is kept in the loader so that setLoading can cancel it. Success passes
        // the original response, not the wrapped feeds, and a wrapping failure becomes
        // onLoadFailed.
        this.presenter.loadDisposable = AppUtils.wrapFeeds(response.getList()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            (Consumer<Feed[]>)feeds ->
                FavoritesCallback.this.presenter.onPageLoaded(response),
            (Consumer<Throwable>)throwable ->
                FavoritesCallback.this.presenter.onLoadFailed());
    }

    /**
     * Request errors go straight to the loader with their code and message.
     */
    @Override
    public void onError(int code, String errorMessage) {
        this.presenter.onRequestError(code, errorMessage);
    }
}
