package app.keno.netError;

/**
 * Screen states a presenter switches between. showError may receive null from the network
 * receiver.
 */
public interface ContentView<M> extends ContextView {
    void showError(Throwable throwable);

    void showData(M data);

    void showEmpty();

    void showLogin();

    void showContent();

    void showProgress();

    /** Progress while a request runs (the loaders call it before each request). */
    default void showLoading() {
        showProgress();
    }

    default void hideLoading() {
    }

    /** The data as the config presenters hand it on; ends in showData unless a screen overrides it. */
    default void showContent(M data) {
        showData(data);
    }

    default void showEmptyState() {
        showEmpty();
    }

    default void hideEmptyState() {
        showContent();
    }
}
