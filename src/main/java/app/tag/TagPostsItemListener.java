/*
 * Pull-to-refresh handler for tag posts. A pull is allowed only when the header is scrolled to the
 * top, and it refreshes the presenter's list.
 */
package app.tag;

import android.view.View;

import com.community.app.views.tag.TagPostsActivity;

import app.util2.AppUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class TagPostsItemListener implements PtrHandler {

    public final TagPostsActivity activity;

    public TagPostsItemListener(TagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout refreshLayout) {
        // A refresh is skipped while the activity is loading or has no presenter, so no second
        // request starts.
        if (TagPostsActivity.isLoadingState(activity)) {
            return;
        }
        if (TagPostsActivity.getPresenter(activity) != null) {
            ((TagFeedAdsPresenter) TagPostsActivity.getPresenter(activity)).refresh();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout refreshLayout, View header, View content) {
        return AppUtils.isScrollAtTop(header);
    }
}
