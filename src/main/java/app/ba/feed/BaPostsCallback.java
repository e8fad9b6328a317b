/*
 * Handles the response to a BA bulletin posts page request for its presenter. On success it drops
 * null and invalid feeds, then waits for the posts to be observed before handing the page to the
 * presenter on the main thread. Request failures and observation errors go to separate presenter
 * hooks.
 */
package app.ba.feed;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.Stream;
import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BaPostsCallback implements RequestCallback {
    public final BaPostsPresenter presenter;

    public BaPostsCallback(BaPostsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        BaPostWrapper w = (BaPostWrapper) o;
        Feed[] feeds = w.getList();
        if (feeds != null) {
            // Keeps only non-null feeds whose structure is valid, so a list of [valid, null,
            // invalid] becomes [valid]; a null list is left unchanged.
            feeds = Stream.of(feeds).filter((Predicate<Feed>) f -> f != null && f.isStructAvalid()).toList().toArray(new Feed[0]);
            w.setList(feeds);
        }

        // The subscription is stored on the presenter, which disposes it when visibility changes,
        // so a page that is still pending is not delivered after the change.
        presenter.subscription = AppUtils.observePosts(w.getPosts()).observeOn(AndroidSchedulers.mainThread()).subscribe(loaded -> {
            presenter.onPageLoaded(w);
        }, e -> {
            // Errors while observing posts go to onLoadError, separate from request failures that
            // carry a code and message.
            presenter.onLoadError();
        });
    }

    @Override
    public void onError(int code, String message) {
        presenter.onRequestFailed(code, message);
    }
}
