package app.mvp;

import java.lang.ref.WeakReference;

import app.net.http.RequestCallback;

/**
 * Presenter of a list screen. It loads data (all at once or page by page), keeps what it has
 * loaded in data, and switches the view between loading, content, empty, error and login.
 * <p>
 * Subclasses name their hooks in several ways (loadData or load, isEmptyData or isEmptyResult or
 * isEmpty, merge or mergeData, detach or setActive ...). Each default below hands on to the next
 * name of the same hook, so the one a subclass overrides is the one that runs.
 */
public abstract class ListPresenter<V extends ListCallback<M>, M> extends MvpPresenter<V> implements RequestCallback<M> {

    /**
     * Everything loaded so far; null until the first result arrives.
     */
    public M data;
    /**
     * True while a request is out; set by the subclass when it sends one, cleared by the result.
     */
    public boolean loading = false;
    /**
     * Set by refresh: the next result replaces the data instead of being merged into it.
     */
    public boolean refreshing = false;
    /**
     * False once a result told there is nothing more to load.
     */
    public boolean hasMore = true;
    /**
     * True once the view was ready (onViewReady); false again after the view went away.
     */
    public boolean ready = false;
    /**
     * True between onResume and onPause of the screen.
     */
    public boolean visible = false;

    /**
     * The same state under the names some subclasses read: the data held (listData, postWrapper,
     * wrapper), a request out (requesting, pageLoading: set with loading wherever this class sets
     * it), the screen resumed (active, resumed), and the last request failed (loadFailed).
     */
    public M listData;
    public M postWrapper;
    public M wrapper;
    public M listWrapper;
    public M currentWrapper;
    public M currentData;
    /**
     * True once a result arrived.
     */
    public boolean loaded = false;
    /**
     * Whether the page of this list is the one the user sees (a tab or pager page).
     */
    public boolean userVisible = false;
    public boolean requesting = false;
    public boolean pageLoading = false;
    public boolean active = false;
    public boolean resumed = false;
    public boolean loadFailed = false;

    @Override
    public void attachView(V view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * A returning view gets the data held; a view with nothing loaded yet starts a load when
     * needsLoad allows it.
     */
    @Override
    public void onViewReady(V view) {
        ready = true;
        if (data != null) {
            view.onDataLoaded(data);
            if (isEmptyData(data)) {
                view.showEmpty();
            } else {
                view.showContent();
            }
        } else if (!loading && needsLoad()) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        visible = active = resumed = true;
        if (ready && !loading && data == null && needsLoad()) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        visible = active = resumed = false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(boolean stateRetained) {
        detach(stateRetained);
    }

    public void detach(boolean stateRetained) {
        setActive(stateRetained);
    }

    public void setActive(boolean stateRetained) {
        setLoading(stateRetained);
    }

    public void setLoading(boolean stateRetained) {
        onHidden(stateRetained);
    }

    public void onHidden(boolean stateRetained) {
        onFinish(stateRetained);
    }

    public void onFinish(boolean stateRetained) {
        cancel(stateRetained);
    }

    public void cancel(boolean stateRetained) {
        detachView(stateRetained);
    }

    public void detachView(boolean stateRetained) {
        releaseAll(stateRetained);
    }

    public void releaseAll(boolean stateRetained) {
        onRelease(stateRetained);
    }

    /**
     * Drops the view, so later results skip all view work; a request still out is not answered on
     * screen, so loading is cleared for the next view.
     */
    public void onRelease(boolean stateRetained) {
        if (view != null) {
            view.clear();
            view = null;
        }
        ready = false;
        loading = requesting = pageLoading = false;
    }

    public V getListCallback() {
        return getView();
    }

    public V getMvpView() {
        return getView();
    }

    public V getHost() {
        return getView();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isAttached() {
        return isViewAttached();
    }

    public boolean isBusy() {
        return loading;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The page became visible (or hidden); a visible page with nothing loaded starts loading.
     */
    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        if (userVisible && ready && !loading && needsLoad()) {
            refresh();
        }
    }

    public boolean hasData() {
        return data != null;
    }

    public boolean hasLoadedData() {
        return hasData();
    }

    public boolean isLoaded() {
        return hasData();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLastPage() {
        return !hasMore;
    }

    /**
     * A request may go out only while a view is there to show its result.
     */
    public boolean canLoad() {
        return isViewAttached();
    }

    /**
     * Whether the screen should load now (on ready and on resume); by default while nothing is
     * loaded.
     */
    public boolean needsLoad() {
        return needsReload();
    }

    public boolean needsReload() {
        return canLoadPage();
    }

    public boolean canLoadPage() {
        return canLoadMore();
    }

    public boolean canLoadMore() {
        return hasMorePages();
    }

    public boolean hasMorePages() {
        return hasMore();
    }

    public boolean hasMore() {
        return isLoadable();
    }

    public boolean isLoadable() {
        return isEmpty();
    }

    public void reload() {
        refresh();
    }

    public void loadFirstPage() {
        refresh();
    }

    /**
     * Loads the page after the data held; paged presenters override this.
     */
    public void loadNextPage() {
    }

    public void loadMore() {
        loadNextPage();
    }

    /**
     * Loads from the start: the result replaces the data held.
     */
    public void refresh() {
        refreshing = true;
        loadData();
    }

    public void loadData() {
        load();
    }

    /**
     * Sends the request; subclasses without paging override this (or loadData).
     */
    public void load() {
    }

    public boolean isEmpty() {
        return isEmptyData(data);
    }

    public boolean isEmptyData(M data) {
        return isEmptyResult(data);
    }

    public boolean isEmptyResult(M data) {
        return isEmpty(data);
    }

    public boolean isEmpty(M data) {
        return isDataEmpty(data);
    }

    public boolean isDataEmpty(M data) {
        return isPageEmpty(data);
    }

    public boolean isPageEmpty(M data) {
        return isEmptyWrapper(data);
    }

    public boolean isEmptyWrapper(M data) {
        return data == null;
    }

    /**
     * Joins a new result to the data held (null on the first result and after a refresh).
     */
    public M merge(M data, M newData) {
        return mergeData(data, newData);
    }

    /**
     * By default the new result replaces the old one.
     */
    public M mergeData(M data, M newData) {
        return newData;
    }

    /**
     * Whether this result ends the list, so no further page is asked for.
     */
    public boolean isFull(M result) {
        return result == null;
    }

    @Override
    public void onSuccess(M result) {
        onDataLoaded(result);
    }

    public void onDataLoaded(M result) {
        onLoadSuccess(result);
    }

    public void onLoadSuccess(M result) {
        onResult(result);
    }

    /**
     * Merges the result into data (a refresh starts from nothing) and shows the merged data, then
     * empty or content by the merged data, and for paged views whether more may follow.
     */
    public void onResult(M result) {
        loading = requesting = pageLoading = false;
        loadFailed = false;
        if (refreshing) {
            data = null;
            refreshing = false;
        }
        hasMore = !isFull(result);
        data = merge(data, result);
        listData = postWrapper = wrapper = listWrapper = currentWrapper = currentData = data;
        loaded = true;

        if (isViewAttached()) {
            V view = getView();
            view.onDataLoaded(data);
            if (isEmptyData(data)) {
                view.showEmpty();
            } else {
                view.showContent();
            }
            if (view instanceof PagedListView) {
                ((PagedListView<M>) view).onLoadComplete();
                if (hasMore) {
                    ((PagedListView<M>) view).refreshTapState();
                }
            }
        }
    }

    /**
     * Codes 1034 and 1401 mean the session is not logged in and lead to the login view; every
     * other code shows the error.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        onLoadError(errorCode, errorMsg);
    }

    public void onRequestFailed(int errorCode, String errorMsg) {
        onError(errorCode, errorMsg);
    }

    /**
     * A failure without a server answer (the request or its processing failed).
     */
    public void onLoadFailed() {
        onError(-1, null);
    }

    public void onLoadError(int errorCode, String errorMsg) {
        loading = requesting = pageLoading = false;
        loadFailed = true;
        refreshing = false;
        if (isViewAttached()) {
            switch (errorCode) {
                case 1034:
                case 1401:
                    getView().requireLogin();
                    break;
                default:
                    getView().showError(new Throwable(errorMsg));
            }
            if (getView() instanceof PagedListView) {
                ((PagedListView<M>) getView()).onLoadComplete();
                ((PagedListView<M>) getView()).refreshTapState();
            }
        }
    }

    /** whether the given data holds anything */
    public boolean hasData(M data) {
        return !isDataEmpty(data);
    }

    /** whether the given page ends the list */
    public boolean isLastPage(M data) {
        return isFull(data);
    }

    public void onLoadError() {
        onLoadFailed();
    }
}
