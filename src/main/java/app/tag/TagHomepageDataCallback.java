/*
 * Applies a loaded tag detail page to the tag homepage. It stores the page and picks the list's
 * look from the feed style: a two-column staggered grid for media viewing, otherwise a linear list
 * with card dividers. The layout manager and the load-more footer are built only on the first
 * success and reused afterwards. It then resets the feed presenter's flags and rebinds the header,
 * either tag info or album info. Finally it swaps the module entries at the front of the shared
 * feed list before notifying the adapter. Errors are ignored.
 */
package app.tag;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.community.app.net.bean.Feed;
import com.community.app.net.bean.IListWrapper;
import com.community.app.net.bean.Tag;
import com.community.app.net.bean.TagDetailPageV2;
import com.community.app.views.tag.TagHomepageActivity;
import com.xb.community.R;

import app.util.Logger;
import app.net.http.RequestCallback;
import app.ui.common.DividerItemDecoration;
import app.ui.common.LoadMoreFooter;

import java.util.Arrays;

public class TagHomepageDataCallback implements RequestCallback {

    public final TagHomepageActivity activity;

    public TagHomepageDataCallback(TagHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        TagDetailPageV2 detailPage = (TagDetailPageV2) data;

        // The response may arrive after the activity is gone, so this check runs before any view
        // is touched. The cast above still runs first, so a payload of the wrong type fails even
        // for a destroyed activity.
        if (TagHomepageActivity.isDestroyed(activity)) {
            return;
        }

        TagHomepageActivity.setTagDetail(activity, detailPage);
        // Only feed style 1 turns on media viewing; every other value selects the plain list.
        TagHomepageActivity.setMediaViewing(activity, detailPage.getFeedStyle() == 1);

        // The manager is chosen once. A later page with a different feed style keeps the first
        // manager, while the padding and the presenter flag below still follow the new style.
        if (TagHomepageActivity.getLayoutManager(activity) == null) {
            if (TagHomepageActivity.isMediaViewing(activity)) {
                TagHomepageActivity.setLayoutManager(activity, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else {
                // The divider is added only in list mode, and the null check above keeps it from
                // being added twice.
                DividerItemDecoration decoration = activity.createLoader();
                decoration.setDrawable(activity.getResources().getDrawable(R.drawable.card_divider_line));
                activity.recyclerView.addItemDecoration(decoration);
                TagHomepageActivity.setLayoutManager(activity, new LinearLayoutManager(activity.getContext()));
            }
            activity.recyclerView.setLayoutManager(TagHomepageActivity.getLayoutManager(activity));
        }

        if (TagHomepageActivity.getPaginator(activity) == null) {
            TagHomepageActivity.setPaginator(activity,
                    new LoadMoreFooter(activity.recyclerView, TagHomepageActivity.getLayoutManager(activity)));
            // The footer shares its view with the adapter so it renders as the last row. Load-more
            // triggers go through TagHomepageRetryCallback to the presenter's loadNextPage.
            TagHomepageActivity.getPaginator(activity).preloadCount = 2;
            TagHomepageActivity.getPaginator(activity).loadListener = new TagHomepageRetryCallback(this);
            TagHomepageActivity.getFeedAdapter(activity).footerView = TagHomepageActivity.getPaginator(activity).footerView;
        }

        if (TagHomepageActivity.isMediaViewing(activity)) {
            // The grid gets 2.5 dip of side padding through Logger.toPixels. List mode resets the
            // padding to zero, so switching styles leaves no stale padding.
            int padding = (int) Logger.toPixels(activity, TypedValue.COMPLEX_UNIT_DIP, 2.5f);
            activity.recyclerView.setPadding(padding, 0, padding, 0);
        } else {
            activity.recyclerView.setPadding(0, 0, 0, 0);
        }

        TagFeedAdsPresenter feedsPresenter = (TagFeedAdsPresenter) TagHomepageActivity.getPresenter(activity);
        // TagHomepagePostsCallback reads this flag; while it is true, only FeedsPost items survive
        // its filter, so grid mode shows no ads or other feed types.
        feedsPresenter.isLoading = TagHomepageActivity.isMediaViewing(activity);
        TagFeedAdsPresenter listPresenter = (TagFeedAdsPresenter) TagHomepageActivity.getPresenter(activity);
        listPresenter.loadMoreEnabled = true;
        // A refresh is issued only when the presenter is ready, holds an empty wrapper and is not
        // busy, so a populated or in-flight list is not requested again.
        if (listPresenter.isReady() && listPresenter.isEmptyWrapper(listPresenter.currentWrapper) && !listPresenter.isBusy()) {
            listPresenter.refresh();
        }
        TagFeedAdsPresenter refreshPresenter = (TagFeedAdsPresenter) TagHomepageActivity.getPresenter(activity);
        // The swipe spinner is stopped here only when the presenter reports it has not loaded;
        // otherwise the spinner is left running.
        if (!refreshPresenter.loaded) {
            TagHomepageActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
        }

        // Clearing first keeps repeated successes from stacking header views.
        TagHomepageActivity.getHeaderContainer(activity).removeAllViews();

        // Without album data the tag info header is shown and filled; with album data the album
        // header replaces it.
        if (detailPage.getAlbumData() == null || detailPage.getAlbumData() == null) {
            TagHomepageActivity.getTagInfoView(activity).setVisibility(View.VISIBLE);
            TagHomepageActivity.getAlbumInfoView(activity).setVisibility(View.GONE);
            TagHomepageActivity.callApplyTagDetail(activity, detailPage);
        } else {
            TagHomepageActivity.getTagInfoView(activity).setVisibility(View.GONE);
            TagHomepageActivity.getAlbumInfoView(activity).setVisibility(View.VISIBLE);
            TagHomepageActivity.callBindAlbumHeader(activity, detailPage);
        }
        TagHomepageActivity.callUpdateCollectState(activity);

        TagHomepageActivity.callBindChildTags(activity, detailPage);

        // This removes the modules inserted by the previous success from the front of feedList,
        // using moduleCount as the tally. Example: the last page added 3 modules and the new page
        // has 2. Three removals happen at index 0, then the 2 new modules go in at index 0 and the
        // count becomes 2.
        while (TagHomepageActivity.getModuleCount(activity) > 0) {
            activity.feedList.remove(0);
            TagHomepageActivity.decrementModuleCount(activity);
        }

        if (detailPage.getModules() != null && detailPage.getModules().length > 0) {
            Feed[] modules = detailPage.getModules();
            TagHomepageActivity.setModuleCount(activity, modules.length);
            activity.feedList.addAll(0, Arrays.asList(modules));
        } else {
            TagHomepageActivity.setModuleCount(activity, 0);
        }

        TagHomepageActivity.getFeedAdapter(activity).notifyDataSetChanged();

        Tag tag = detailPage.getTag();
        // The Ba page is requested only when posting is allowed and a tag is present, using that
        // tag's Ba id.
        if (detailPage.isAllowPubPost() && tag != null) {
            TagHomepageActivity.callLoadBaPage(activity, tag.getBaId());
        }
    }

    @Override
    public void onError(int error, String message) {
    }
}
