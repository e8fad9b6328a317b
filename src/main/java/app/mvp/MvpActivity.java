/*
 * Activity base that creates its presenter in onCreate, attaches itself as the view, and forwards
 * lifecycle calls to it. The presenter hears start and resume after the platform call and pause
 * and stop before it, so during each of those calls the view is still active. onViewReady runs in
 * onPostCreate, after the subclass's onCreate has finished, and onDestroy always reports the state
 * as not retained.
 */
package app.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.BaseActivity;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity implements MvpView {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = createPresenter();
        if (!presenter.isViewAttached()) {
            // The unchecked cast needs the concrete activity to implement V.
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy(false);
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        presenter.onViewReady((V) this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity.
        return this.getApplicationContext();
    }

    public abstract P createPresenter();
}
