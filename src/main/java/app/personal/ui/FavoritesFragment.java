/*
 * Loads the user's favorite posts page by page through the shared paged-list loader, but only
 * while the page is marked visible. Each page request posts the page number and hands the reply to
 * FavoritesCallback, which calls back into this loader.
 */
package app.personal.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.UserPostWrapper;

import app.bootstrap.AppUtils;
import app.common.util.CommonUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.RequestCallback;

import io.reactivex.disposables.Disposable;

public class FavoritesFragment extends PagedListLoader<PagedListView<UserPostWrapper>, UserPostWrapper, FeedsPost> {
    /**
     * Part of isLoadable, so nothing loads until setPageVisible(true).
     */
    public boolean pageVisible = false;
    public Disposable loadDisposable;

    @Override
    public void setLoading(boolean refresh) {
        super.setLoading(refresh);
        // Cancels feed wrapping still running for an earlier response, so that result cannot
        // arrive after a new load has started.
        if (this.loadDisposable != null) {
            this.loadDisposable.dispose();
        }
    }

    public void setPageVisible(boolean pageVisible) {
        // Passing the current value again does nothing. Becoming visible refreshes only when the
        // view is attached, resumed, online and idle. Becoming hidden never refreshes, because
        // isLoadable is then false.
        if (this.pageVisible != pageVisible) {
            this.pageVisible = pageVisible;
            if (isViewAttached() && this.resumed && AppUtils.isNetworkAvailable(getView().getContext()) && !this.loading && isLoadable()) {
                refresh();
            }
        }
    }

    @Override
    public boolean isLoadable() {
        return super.isLoadable() && this.pageVisible;
    }

    @Override
    public void requestPage(int page) {
        RequestCallback callback = new FavoritesCallback(this);
        CommonParams params = new CommonParams("https://backend.example/api/user/my_favs");
        params.params.put("page", Integer.valueOf(page));
        CommonUtils.postRequest(UserPostWrapper.class, params.path, params.toJson().toString(), callback);
    }

    // Under the names the favorites callback uses.
    /** Wrapping the page's feeds failed: shown as a load error. */
    public void onLoadFailed() {
        // Reported with code -1 and no message, through the same error path that request errors
        // use.
        onError(-1, null);
    }

    public void onRequestError(int code, String message) {
        onError(code, message);
    }
}
