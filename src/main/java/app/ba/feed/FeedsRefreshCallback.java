package app.ba.feed;

import android.view.View;

import app.util2.AppUtils;

import i.a.a.a.a.e_2;
import i.a.a.a.a.f_2;

/** 下拉刷新回调 */
public class FeedsRefreshCallback implements f_2 {

    public final BaInsidePostFragment fragment;

    public FeedsRefreshCallback(BaInsidePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(e_2 frame, View content, View header) {
        return AppUtils.isScrollAtTop(content);
    }

    @Override
    public void a(e_2 frame) {
        // Refresh is skipped once the fragment is detached; presenter2 may also be null, so both
        // are checked.
        if (!fragment.isAdded())
            return;

        if (fragment.presenter2 != null)
            fragment.presenter2.refresh();
    }
}
