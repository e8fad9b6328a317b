/*
 * A pull-to-refresh handler for the hashtag posts list. A pull is allowed only while the content
 * is scrolled to the top. A started refresh reloads through the activity's loader.
 */
package app.community.hashtag;

import android.view.View;

import com.community.app.views.hashtag.HashtagPostsActivity;

import app.util2.AppUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class HashtagPostsRefreshListener implements PtrHandler {
    public final HashtagPostsActivity activity;

    public HashtagPostsRefreshListener(HashtagPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout refreshLayout) {
        // Skips the reload when a refresh is already running or no loader exists, so two loads
        // don't overlap.
        if (!HashtagPostsActivity.isRefreshing(this.activity) && HashtagPostsActivity.getLoaderOrNull(this.activity) != null) {
            ((HashtagPostsLoader) HashtagPostsActivity.getLoader(this.activity)).loadData();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout refreshLayout, View content, View header) {
        return AppUtils.isScrollAtTop(content);
    }
}
