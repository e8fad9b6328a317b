/*
 * Loads pages of tag search results, 20 per request, for the current keyword and a positive ba id.
 * Each tag is stamped with the response's uuid before the page goes to the paged list base class.
 * Paging continues only while tagOnly is set. Switching tagOnly on starts a refresh when the view
 * is attached, the loader is active, the network is available, no load is running and the base
 * class allows more.
 */
package app.search.ui;

import com.community.app.net.bean.SearchTagWrapper;
import com.community.app.net.bean.Tag;

import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Helpers;

public class SearchTagLoader extends PagedListLoader<PagedListView<SearchTagWrapper>, SearchTagWrapper, Tag> {
    public String keyword;
    public long baId;
    public boolean tagOnly = false;

    public SearchTagLoader(String keyword, long baId) {
        this.keyword = keyword;
        this.baId = baId;
    }

    @Override
    public boolean canLoadMore() {
        // Whatever the base class allows, no further page loads while tagOnly is false.
        return super.canLoadMore() && tagOnly;
    }

    @Override
    public void requestPage(final int page) {
        String keyword = this.keyword;
        long baId = this.baId;
        CommonParams params = new CommonParams("https://api.example/api/search/search_ba_tag");
        params.values.put("query", keyword);
        params.values.put("page", page);
        params.values.put("size", 20);
        // A ba id of 0 or less sends no ba_id, so the search is not limited to one ba.
        if (baId > 0) {
            params.values.put("ba_id", baId);
        }
        Helpers.requestJson(SearchTagWrapper.class, params.url, params.toJson().toString(), this);
    }

    @Override
    public void onPageLoaded(SearchTagWrapper data) {
        // A null page or null list skips the stamping but is still passed to the base class.
        if (data != null && data.getList() != null) {
            for (Tag tag : data.getList()) {
                tag.setUuid(data.getUuid());
            }
        }
        super.onPageLoaded(data);
    }

    public void setTagOnly(boolean tagOnly) {
        // Setting the same value does nothing. Switching to false never refreshes, because
        // canLoadMore then returns false.
        if (this.tagOnly != tagOnly) {
            this.tagOnly = tagOnly;
            if (isViewAttached()
                    && active
                    && AppUtils.isNetworkAvailable(getView().getContext())
                    && !loading
                    && canLoadMore()) {
                refresh();
            }
        }
    }
}
