package app.mvp;

/**
 * The screen states a list presenter switches between, and the delivery of loaded data.
 * <p>
 * Screens take the data under one of several names; each default hands the data on to the next
 * name, so whichever one a screen implements receives it when the presenter calls onDataLoaded.
 */
public interface ListCallback<M> extends MvpView {

    void showEmpty();

    void showMessage(String message);

    void showError(Throwable e);

    void showLoading();

    void requireLogin();

    void showContent();

    /**
     * Progress even while data is on screen; by default the same as showLoading.
     */
    default void showProgress() {
        showLoading();
    }

    /**
     * Hides the progress shown by showProgress or showLoading.
     */
    default void dismissProgress() {
    }

    default void showToast(String message) {
        showMessage(message);
    }

    default void onDataLoaded(M data) {
        showData(data);
    }

    default void showData(M data) {
        onDataReceived(data);
    }

    default void onDataReceived(M data) {
        onSuccess(data);
    }

    default void onSuccess(M data) {
        setData(data);
    }

    default void setData(M data) {
        showList(data);
    }

    default void showList(M data) {
        onPostsLoaded(data);
    }

    default void onPostsLoaded(M data) {
        showTagTrees(data);
    }

    default void showTagTrees(M data) {
        showApplies(data);
    }

    default void showApplies(M data) {
        showFields(data);
    }

    default void showFields(M data) {
        onJoinedBaLoaded(data);
    }

    default void onJoinedBaLoaded(M data) {
        onDetailLoaded(data);
    }

    default void onDetailLoaded(M data) {
        onPostLoaded(data);
    }

    default void onPostLoaded(M data) {
        onPostDetailLoaded(data);
    }

    default void onPostDetailLoaded(M data) {
    }

    /**
     * A load (refresh) starts.
     */
    default void onRefresh() {
    }
}
