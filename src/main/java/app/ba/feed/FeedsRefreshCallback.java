package app.ba.feed;

import android.view.View;

import app.util2.AppUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/** 下拉刷新回调 */
public class FeedsRefreshCallback implements PtrHandler {

    public final BaInsidePostFragment fragment;

    public FeedsRefreshCallback(BaInsidePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return AppUtils.isScrollAtTop(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh is skipped once the fragment is detached; feedPresenter may also be null, so both
        // are checked.
        if (!fragment.isAdded())
            return;

        if (fragment.feedPresenter != null)
            fragment.feedPresenter.refresh();
    }
}
