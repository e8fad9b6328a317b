/*
 * Handles a page reply for QualifiedPostsLoader. It drops null or invalid feeds, then loads post
 * data asynchronously and reports success or failure to the loader on the main thread. Errors go
 * straight to onLoadError. Unlike PostsLoadCallback, there is no dedupe, no advert filtering and
 * no view-attached check.
 */
package app.ba.feed;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;

import com.annimon.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class QualifiedPostsCallback implements RequestCallback {

    public final QualifiedPostsLoader loader;

    public QualifiedPostsCallback(QualifiedPostsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(Object result) {
        final BaPostWrapper baPosts = (BaPostWrapper) result;

        Feed[] list = baPosts.getList();
        if (list != null) {
            list = Stream.of(list).filter(feed -> feed != null && feed.isStructAvalid()).toList().toArray(new Feed[0]);
            baPosts.setList(list);
        }

        // Kept in loader.disposable so the loader's next requestPage disposes it before sending a
        // new request.
        loader.disposable = AppUtils.loadPosts(baPosts.getPosts()).observeOn(AndroidSchedulers.mainThread()).subscribe(newPosts -> {
            loader.onDataLoaded(baPosts);
        }, error -> {
            loader.onLoadFailed();
        });
    }

    @Override
    public void onError(int errno, String errmsg) {
        loader.onLoadError(errno, errmsg);
    }
}
