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
}
