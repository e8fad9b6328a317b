/*
 * Loads pages of posts matching a keyword, optionally limited to one ba, and stamps each post with
 * the response's uuid. Paging is gated on the selected flag, so a post tab that is not the current
 * page loads nothing more until it becomes selected.
 */
package app.search.ui;

import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.SearchPostWrapper;

import app.util2.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Logger;

public class SearchPostLoader extends PagedListLoader<PagedListView<SearchPostWrapper>, SearchPostWrapper, FeedsPost> {

    public String keyword;
    public long baId;
    public boolean selected = false;

    public SearchPostLoader(String keyword, long baId) {

        this.keyword = keyword;
        this.baId = baId;
    }

    public void setSelected(boolean selected) {

        // Acts only on a change; a refresh starts only on the switch to selected, and only when
        // the view is attached, the loader is ready, the network is up, no load is running and the
        // base loader still allows more.
        if (this.selected != selected) {

            this.selected = selected;

            if (isViewAttached() && ready && AppUtils.isNetworkAvailable(getView().getContext())
                    && !loading && super.canLoadMore() && this.selected) {

                refresh();
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        // While not selected, no further pages load, whatever the base paging state says.
        return super.canLoadMore() && selected;
    }

    @Override
    public void requestPage(int page) {

        CommonParams request = new CommonParams("https://api.app.example/api/search/search_post");
        request.params.put("query", keyword);
        request.params.put("page", page);
        // restrict the search to one ba when an id is given
        if (baId > 0L) {
            request.params.put("search_type", 1);
            request.params.put("ba_id", baId);
        }

        // Sends the request body as JSON with SearchPostWrapper as the expected type, handing this
        // loader along as the receiver.
        Logger.request(SearchPostWrapper.class, request.url, request.toJson().toString(), this);
    }

    @Override
    public void onDataLoaded(SearchPostWrapper listRes) {

        if (listRes != null && listRes.getList() != null) {

            for (FeedsPost item : listRes.getList()) {

                // Each post gets the uuid of the response it came from before the base class takes
                // the page; a null response or list skips the stamping but is still passed on.
                item.setUuid(listRes.getUuid());
            }
        }
        super.onDataLoaded(listRes);
    }
}
