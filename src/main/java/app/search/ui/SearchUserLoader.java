/*
 * Loads user search results page by page for a keyword and an optional ba id. Each page request is
 * posted as JSON with this loader as the callback, and each returned user gets the response's uuid
 * before PagedListLoader takes the page. autoLoad gates paging through canLoadMore, and switching
 * it on can start an immediate refresh.
 */
package app.search.ui;

import com.community.app.net.bean.SearchUser;
import com.community.app.net.bean.SearchUserWrapper;

import app.util.Logger;
import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;

public class SearchUserLoader extends PagedListLoader<PagedListView<SearchUserWrapper>, SearchUserWrapper, SearchUser> {
    public String keyword;
    public boolean autoLoad = false; //为false时canLoadMore()始终返回false
    public long baId;

    public SearchUserLoader(String keyword, long baId) {
        this.keyword = keyword;
        this.baId = baId;
    }

    public void setLoadEnabled(boolean autoLoad) {
        // Repeating the current value is ignored, so it cannot start a second refresh.
        if (this.autoLoad != autoLoad) {
            this.autoLoad = autoLoad;
            // A refresh needs an attached view, a ready loader, network, no load in progress and
            // canLoadMore, which now reflects the new autoLoad, so switching loading off never
            // refreshes.
            if (isViewAttached() && ready && AppUtils.isNetworkAvailable(getView().getContext())) {
                if (!loading && canLoadMore()) {
                    refresh();
                }
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        return super.canLoadMore() && autoLoad;
    }

    @Override
    public void requestPage(int page) {
        String keyword = this.keyword;
        long baId = this.baId;
        // Example: page 1 for "anna" with baId 42 sends query "anna", page 1, size 20 and ba_id
        // 42.
        CommonParams params = new CommonParams("https://app-server.example/api/search/search_user");
        params.values.put("query", keyword);
        params.values.put("page", page);
        params.values.put("size", 20);
        // Only a positive id is sent, so 0 searches without a ba filter.
        if (baId > 0) {
            params.values.put("ba_id", baId);
        }
        Logger.postJson(SearchUserWrapper.class, params.path, params.toJson().toString(), this);
    }

    @Override
    public void onDataLoaded(SearchUserWrapper responseWrapper) {
        // Stamping is skipped for a null wrapper or list, and the base class still receives the
        // response.
        if (responseWrapper != null && responseWrapper.getList() != null) {
            SearchUser[] listData = responseWrapper.getList();
            for (SearchUser inner : listData) {
                inner.setUuid(responseWrapper.getUuid());
            }
        }
        super.onDataLoaded(responseWrapper);
    }
}
