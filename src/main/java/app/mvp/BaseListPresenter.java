package app.mvp;

/**
 * ListPresenter for results that come as wrappers (a page of a list): the hooks are named after
 * pages and wrappers here, and PagedListLoader builds the paging on them.
 */
public abstract class BaseListPresenter<V extends ListCallback<W>, W> extends ListPresenter<V, W> {

    /**
     * Set by refresh (true) and by loading the next page (false); the page that answers replaces
     * the data when true.
     */
    public boolean isRefresh = false;

    /**
     * Whether this page ends the list; by default only a missing page does.
     */
    public boolean hasNoData(W wrapper) {
        return wrapper == null;
    }

    public boolean isEmptyWrapper(W wrapper) {
        return wrapper == null;
    }

    /**
     * By default the new page replaces the one held.
     */
    public W mergeWrappers(W oldWrapper, W newWrapper) {
        return newWrapper;
    }

    /**
     * Stores the page (replacing the data after a refresh, merged into it otherwise) and shows it.
     */
    public void onPageLoaded(W wrapper) {
        refreshing = isRefresh;
        super.onResult(wrapper);
    }

    @Override
    public void onResult(W wrapper) {
        onPageLoaded(wrapper);
    }

    @Override
    public boolean isFull(W wrapper) {
        return hasNoData(wrapper);
    }

    @Override
    public W mergeData(W oldWrapper, W newWrapper) {
        return mergeWrappers(oldWrapper, newWrapper);
    }

    @Override
    public boolean isDataEmpty(W wrapper) {
        return isEmptyWrapper(wrapper);
    }
}
