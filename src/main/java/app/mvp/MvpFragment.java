/*
 * Fragment base that forwards start, resume, pause and stop to its presenter. The presenter must
 * be set before onStart, because nothing in this class creates it. onDestroyView passes
 * getRetainInstance so the presenter can tell a retained fragment from one going away. getContext
 * returns the host activity's application context, so it needs the fragment to be attached.
 */
package app.mvp;

import android.content.Context;

import app.ui.BaseFragment;

abstract public class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment implements MvpView {
    public P presenter;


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
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy(this.getRetainInstance());
    }

    public abstract P createPresenter();

    @Override
    public Context getContext() {
        return this.getActivity().getApplicationContext();
    }
}
