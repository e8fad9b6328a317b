/*
 * Base activity that owns a presenter and drives it from the lifecycle: the presenter is created
 * and attached in onCreate and handed its cached data in onPostCreate, and its network receiver is
 * registered in onStart and unregistered in onStop. onResume and onPause set the presenter's
 * foreground flag, which the receiver checks, and onResume also starts the first load when the
 * network is up and nothing is cached.
 */
package app.keno.netError;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.ToolbarActivity;
import app.util2.AppUtils;

public abstract class BaseMvpFragment<V extends ContextView, P extends BasePresenter> extends ToolbarActivity implements ContextView {
    public P presenter;

    @Override
    public Context getContext() {
        return this.getApplicationContext();
    }

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = this.createPresenter();
        if (!this.presenter.isViewAttached()) {
            this.presenter.attachView((V) this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.onDestroy(false);
    }

    @Override
    public void onPause() {
        ((NetworkAwarePresenter) this.presenter).foreground = false;
        super.onPause();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.presenter.restoreView((V) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkAwarePresenter presenter = (NetworkAwarePresenter) this.presenter;
        presenter.foreground = true;
        boolean isConnected = AppUtils.isNetworkConnected(presenter.getView().getContext());
        // loadingRequested stops a second load if the network receiver has already started one.
        if (isConnected && presenter.isEmptyData() && !presenter.loadingRequested) {
            presenter.loadingRequested = true;
            presenter.loadData();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    @Override
    public void onStop() {
        NetworkAwarePresenter presenter = (NetworkAwarePresenter) this.presenter;
        // Pairs with the registerReceiver in the presenter's onStart; both go through the view's
        // getContext, which here is the application context.
        presenter.getView().getContext().unregisterReceiver(presenter.networkReceiver);
        super.onStop();
    }
}
