/*
 * Connects the error view's two actions for a list fragment: open settings through AppUtils using
 * the host activity, or retry by asking the fragment's presenter to reload.
 */
package app.mvp;

import app.bootstrap.AppUtils;

public class FragmentNetErrorListener implements ErrorView.NetErrorListener {

    public final MvpListFragment fragment;

    public FragmentNetErrorListener(MvpListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpenSettings() {
        AppUtils.openSettings(fragment.getActivity());
    }

    @Override
    public void onRetry() {
        fragment.presenter.reload();
    }
}
