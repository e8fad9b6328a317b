package app.ba.feed;

import com.community.app.net.bean.BaPostWrapper;
import com.community.app.net.bean.Feed;

import app.bootstrap.AppUtils;
import app.net.http.RequestCallback;

import f.c.a.c_2;

import j.b.a.a.b_2;

public class QualifiedPostsCallback implements RequestCallback {

    public final QualifiedPostsLoader loader;

    public QualifiedPostsCallback(QualifiedPostsLoader loader) {
        this.loader = loader;
    }

    /**
     * Drops null and structurally invalid feeds, then loads the posts before passing the wrapper
     * on. The subscription is kept in loader.disposable so the loader can dispose it on a later
     * load.
     */
    @Override
    public void onSuccess(Object result) {
        final BaPostWrapper baPosts = (BaPostWrapper) result;

        Feed[] list = baPosts.getList();
        if (list != null) {
            list = c_2.a(list).a(feed -> feed != null && feed.isStructAvalid()).b().toArray(new Feed[0]);
            baPosts.setList(list);
        }

        loader.disposable = AppUtils.loadPosts(baPosts.getPosts()).a(b_2.a()).a(newPosts -> {
            loader.onDataLoaded(baPosts);
        }, error -> {
            loader.onLoadFailed();
        });
    }

    /**
     * The error is reported as is; the list keeps whatever it held.
     */
    @Override
    public void onError(int errno, String errmsg) {
        loader.onLoadError(errno, errmsg);
    }
}
