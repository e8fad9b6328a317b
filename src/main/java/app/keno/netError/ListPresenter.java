/*
 * Presenter for paged lists. Each page from the request callback is merged into the cached data by
 * the subclass's mergeData, then the view gets the whole merged set, an empty or content state,
 * and a load-more state. A refresh drops the cache and starts again at page 1.
 */
package app.keno.netError;

import app.net.http.RequestCallback;

public abstract class ListPresenter<V extends LoadMoreContentView<M>, M> extends NetworkAwarePresenter<V, M> implements RequestCallback<M> {
    public boolean refreshing = false;
    public int pageIndex = 1;
    public boolean hasMore = false;

    public abstract M mergeData(M firstData, M second);

    @Override
    public void onSuccess(M data) {
        // isViewAttached reads the weak view reference, not this flag, so clearing the flag
        // doesn't stop the view update below.
        this.viewAttached = false;
        if (refreshing) {
            this.data = null;
            // With refreshing set, mergeData receives null as its first argument and the page
            // counter restarts.
            this.pageIndex = 1;
        }

        this.data = this.mergeData(this.data, data);
        // hasMore is true after an empty page and false after a non-empty one: showLoadMore maps to
        // the screens' showLoading, which locks their footer at the end, and hideLoadMore to
        // hideLoading, which lets the footer ask for the next page.
        if (isEmptyResult(data)) {
            this.hasMore = true;
        } else {
            this.hasMore = false;
            // The page counter moves only past a non-empty page: at page 1 a non-empty result
            // makes it 2, and an empty one leaves it at 1.
            ++this.pageIndex;
        }

        if (this.isViewAttached()) {
            this.getView().showData(this.data);
            if (this.isEmptyResult(this.data)) {
                this.getView().showEmpty();
            } else {
                this.getView().showContent();
            }

            if (this.hasMore) {
                this.getView().showLoadMore();
            } else {
                this.getView().hideLoadMore();
            }
        }

    }

    @Override
    public void restoreView(V view) {
        M data = this.data;
        if (data != null) {
            view.showData(this.data);
            if (this.isEmptyResult(this.data)) {
                this.getView().showEmpty();
            } else {
                this.getView().showContent();
            }
        }
        if (this.data != null) {
            if (this.hasMore) {
                view.showLoadMore();
            } else {
                view.hideLoadMore();
            }
        }
    }

    @Override
    public void onDestroy(boolean changingConfiguration) {
        if (this.isViewAttached()) {
            this.getView().hideLoadMore();
        }

        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }

        this.viewAttached = false;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.viewAttached = false;
        if (this.isViewAttached()) {
            switch (errorCode) {
                // 1034 and 1401 send the view to login; any other code shows the error view with
                // the message.
                case 1034:
                case 1401:
                    this.getView().showLogin();
                    break;
                default:
                    this.getView().showError(new Throwable(errorMsg));
            }
        }

        // Ends the load-more state after every error, whatever the code.
        if (this.isViewAttached()) {
            this.getView().hideLoadMore();
        }
    }
}
