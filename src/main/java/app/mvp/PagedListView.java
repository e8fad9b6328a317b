package app.mvp;

/**
 * A ListCallback for paged lists with a load-more footer. After each result the presenter calls
 * onLoadComplete (the footer leaves its loading state), and then, while more can follow or after a
 * failure, refreshTapState (the footer may load again).
 * <p>
 * Screens implement these two hooks under several names; each default hands on to the next name,
 * so the one a screen implements is the one that runs.
 */
public interface PagedListView<M> extends ListCallback<M> {

    default void onLoadComplete() {
        showEnd();
    }

    default void showEnd() {
        loadMore();
    }

    default void loadMore() {
        onLoadMore();
    }

    default void onLoadMore() {
        showLoadMoreEnd();
    }

    default void showLoadMoreEnd() {
        onLoadMoreFinished();
    }

    default void onLoadMoreFinished() {
        pauseLoading();
    }

    default void pauseLoading() {
        onNoMoreData();
    }

    default void onNoMoreData() {
        onLoadEnd();
    }

    default void onLoadEnd() {
        isLoading();
    }

    default void isLoading() {
        onLoadCompleted();
    }

    default void onLoadCompleted() {
    }

    /**
     * The data was dropped (a reset or a new query): the list shows nothing until the next result.
     * Screens implement this under one of these names.
     */
    default void clearContent() {
        clear();
    }

    default void clear() {
        resetContent();
    }

    default void resetContent() {
        onReset();
    }

    default void onReset() {
    }

    default void scrollToTop() {
    }

    default void showEmptyView() {
        showEmpty();
    }

    default void refreshTapState() {
        refresh();
    }

    default void refresh() {
        onRefresh();
    }

    default void onRefresh() {
        onReload();
    }

    default void onReload() {
        reload();
    }

    default void reload() {
        onLoadMoreFailed();
    }

    default void onLoadMoreFailed() {
        showLoadMoreError();
    }

    default void showLoadMoreError() {
        onLoadFailed();
    }

    default void onLoadFailed() {
        onLoadError();
    }

    default void onLoadError() {
        resumeLoading();
    }

    default void resumeLoading() {
        onRefreshTapStateChanged();
    }

    default void onRefreshTapStateChanged() {
        onRefreshDone();
    }

    default void onRefreshDone() {
        stopRefreshing();
    }

    default void stopRefreshing() {
        isFlowMode();
    }

    default void isFlowMode() {
    }
}
