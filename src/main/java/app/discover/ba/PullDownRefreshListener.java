package app.discover.ba;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-down refresh of the home feed. A pull is allowed only when the list is at its top.
 */
public class PullDownRefreshListener implements PtrHandler {

    public final HomeFeedsFragment owner;

    public PullDownRefreshListener(HomeFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, HomeFeedsFragment.getRecyclerView(owner), header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        HomeFeedsFragment.setPullRefreshing(owner, true);
        // An automatic refresh (poll tick) tells the server it was not asked for by the user.
        HomeFeedsFragment.requestRefresh(owner, HomeFeedsFragment.isAutoRefreshing(owner));
    }
}
