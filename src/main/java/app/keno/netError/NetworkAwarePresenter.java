package app.keno.netError;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import app.net.http.RequestCallback;

import java.lang.ref.WeakReference;

/**
 * Keeps the last result in data and listens for connectivity changes. A null data means not
 * loaded, so an empty but non-null result counts as loaded.
 */
public abstract class NetworkAwarePresenter<V extends ContentView<M>, M> extends BasePresenter<V> implements RequestCallback<M> {

    public M data;
    public boolean viewAttached = false;
    public boolean foreground = false;
    /**
     * Set before loadData by onResume and by the network receiver, and never cleared in this
     * class. The receiver clears it when the network is lost with no data, so a reconnect loads
     * again; until then each of those paths starts at most one load.
     */
    public boolean loadingRequested = false;
    public BroadcastReceiver networkReceiver;

    public NetworkAwarePresenter() {
        // One receiver per presenter, so the instance registered in onStart is the same one the
        // host unregisters in onStop.
        this.networkReceiver = new NetworkChangeReceiver(this);
    }


    public void loadData() {
        load();
    }

    public boolean isEmptyResult(M data) {
        return isEmpty(data);
    }

    @Override
    public void attachView(V v) {
        this.viewRef = new WeakReference<>(v);
    }

    @Override
    public void restoreView(V view) {

        M data = this.data;
        if (data != null) {
            view.showData((M) this.data);
            if (this.isEmptyResult((M) this.data)) {
                this.getView().showEmpty();
            } else {
                this.getView().showContent();
            }
        }

    }

    @Override
    public void onStart() {
        // Registered on every start. The host's onStop unregisters it, which keeps registrations
        // balanced.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.getView().getContext().registerReceiver(this.networkReceiver, filter);
    }

    public boolean hasData() {
        return this.data != null;
    }

    public boolean isEmptyData() {
        return this.data == null;
    }

    @Override
    public void onDestroy(boolean changingConfiguration) {
        if (this.viewRef != null) {
            this.viewRef.clear();
            this.viewRef = null;
        }

        this.viewAttached = false;
    }

    @Override
    public void onSuccess(M data) {
        this.viewAttached = false;
        this.data = data;
        if (this.isViewAttached()) {
            this.getView().showData(this.data);
            if (this.isEmptyResult(this.data)) {
                this.getView().showEmpty();
            } else {
                this.getView().showContent();
            }
        }

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.viewAttached = false;
        if (this.isViewAttached()) {
            switch (errorCode) {
                case 1034:
                case 1401:
                    this.getView().showLogin();
                    break;
                default:
                    this.getView().showError(new Throwable(errorMsg));
            }
        }

    }

    /**
     * The loaders of this package name their hooks differently (loadData or load, isEmptyResult,
     * isEmpty or isEmptyData): each default hands on to the next, so the one a loader overrides
     * runs.
     */
    public void load() {
    }

    public boolean isEmpty(M data) {
        return isEmptyData(data);
    }

    public boolean isEmptyData(M data) {
        return data == null;
    }

    /** Retry after a network error: loads again. */
    public void reload() {
        loadData();
    }

    /** Loads again from the first page (the screens call it after an order comes back). */
    public void refresh() {
        loadData();
    }

    public void clear() {
        refresh();
    }

    /** Whether a result has arrived (the screens then ask for their badges). */
    public boolean isLoggedIn() {
        return hasData();
    }
}
