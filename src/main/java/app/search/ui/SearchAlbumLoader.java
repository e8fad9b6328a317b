/*
 * Loads album search results page by page for a keyword and an optional ba id. Each page request
 * is posted as JSON with this loader as the callback, and every album in a response is stamped
 * with that response's uuid before PagedListLoader handles the page. Paging is gated by autoLoad:
 * canLoadMore reports false while it is off, and turning it on can start an immediate refresh.
 */
package app.search.ui;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.SearchAlbumWrapper;

import app.util.Logger;
import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;

public class SearchAlbumLoader extends PagedListLoader<PagedListView<SearchAlbumWrapper>, SearchAlbumWrapper, Album> {

    public boolean autoLoad = false;
    public String keyword;
    public long baId;

    public SearchAlbumLoader(String keyword, long baId) {
        this.keyword = keyword;
        this.baId = baId;
    }

    public void setLoadEnabled(boolean autoLoad) {
        // Only a real change acts, so setting the same value again never triggers a second
        // refresh.
        if (this.autoLoad != autoLoad) {
            this.autoLoad = autoLoad;
            // A refresh needs an attached view, a ready loader, network, no request in flight and
            // canLoadMore, which already sees the new autoLoad; turning loading off therefore
            // never refreshes.
            if (isViewAttached() && this.ready && AppUtils.isNetworkAvailable(getView().getContext())) {
                if (!loading && this.canLoadMore()) {
                    this.refresh();
                }
            }
        }
    }

    @Override
    public boolean canLoadMore() {
        return super.canLoadMore() && this.autoLoad;
    }

    @Override
    public void requestPage(int page) {
        String keyword = this.keyword;
        long baId = this.baId;
        // Example: page 2 for "cat" with baId 0 sends query "cat", page 2 and size 20, with no
        // ba_id key.
        CommonParams params = new CommonParams("https://app-server.example/api/search/search_album");
        params.values.put("query", keyword);
        params.values.put("page", page);
        params.values.put("size", 20);
        // Zero or a negative id means no ba filter, which matches the 0 that getLong returns for a
        // missing argument.
        if (baId > 0) {
            params.values.put("ba_id", baId);
        }
        Logger.postJson(SearchAlbumWrapper.class, params.path, params.toJson().toString(), this);
    }

    @Override
    public void onDataLoaded(SearchAlbumWrapper responseWrapper) {
        // A null wrapper or a null list skips stamping and is still passed on to the base class
        // unchanged.
        if (responseWrapper != null && responseWrapper.getList() != null) {
            Album[] listData = responseWrapper.getList();
            for (Album inner : listData) {
                inner.setUuid(responseWrapper.getUuid());
            }
        }
        super.onDataLoaded(responseWrapper);
    }
}
