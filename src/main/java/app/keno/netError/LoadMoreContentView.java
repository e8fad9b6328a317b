/*
 * Sends the list's load-more calls to ContentView's loading hooks, so screens override only those.
 */
package app.keno.netError;

public interface LoadMoreContentView<M> extends ContentView<M> {
    default void showLoadMore() {
        showLoading();
    }

    default void hideLoadMore() {
        hideLoading();
    }
}
