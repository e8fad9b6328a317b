/*
 * Keeps the view behind a WeakReference, so a presenter never holds its activity alive; getView
 * returns null once the view is collected, and isViewAttached checks for this.
 */
package app.keno.netError;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends ContextView> {
    public WeakReference<V> viewRef;

    public V getView() {
        return viewRef.get();
    }

    public boolean isViewAttached() {
        return this.viewRef != null && this.viewRef.get() != null;
    }

    public abstract void attachView(V v);

    public abstract void onDestroy(boolean changingConfiguration);

    public abstract void restoreView(V view);

    public abstract void onStart();
}
