package app.mvp;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly, so a finished screen can be collected while the presenter still exists.
 */
public abstract class MvpPresenter<V extends MvpView> {

    public WeakReference<V> view;

    public boolean isViewAttached() {
        return view != null && view.get() != null;
    }

    /**
     * Returns null once the view has been collected; check isViewAttached first.
     */
    public V getView() {
        return view.get();
    }


    /**
     * Loads the screen's data again (after a login or a failed load); a presenter that loads
     * overrides this.
     */
    public void reload() {
    }

    public abstract void attachView(V view);

    public abstract void onDestroy(boolean stateRetained);

    public abstract void onViewReady(V view);

    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStart();
    public abstract void onStop();
}
