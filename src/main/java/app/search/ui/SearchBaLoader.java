/*
 * Loads ba-only search results for a keyword page by page, and only while its tab is visible. It
 * sends no ba filter, and it stamps the response uuid onto every returned Ba before the base class
 * handles the result.
 */
package app.search.ui;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.SearchBaWrapper;

import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Logger;

public class SearchBaLoader extends PagedListLoader<PagedListView<SearchBaWrapper>,SearchBaWrapper,Ba>{

    public String keyword;

    public boolean visibleToUser = false;

    public SearchBaLoader(String keyword){
        this.keyword=keyword;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        boolean old=this.visibleToUser;
        this.visibleToUser = visibleToUser;
        if(old!=visibleToUser){
            // Refreshes only when visibility actually flips to true and the view is attached,
            // active, online, not in a failed state and allowed by the base class.
            if (isViewAttached()&&active&&AppUtils.isNetworkAvailable(getView().getContext())&&!loadFailed&&super.canLoad()&&this.visibleToUser){
                refresh();
            }
        }
    }

    @Override
    public boolean canLoad() {
        // Keeps the base class from paging a hidden tab.
        return super.canLoad()&&visibleToUser;
    }

    @Override
    public void requestPage(int page) {
        CommonParams q=new CommonParams("https://api.example/api/search/search_ba");
        q.params.put("query", keyword);
        q.params.put("page", page);
        Logger.post(SearchBaWrapper.class, q.path, q.toJson().toString(),this);
    }

    @Override
    public void onResult(SearchBaWrapper wrapper) {
        if(wrapper!=null&&wrapper.getList()!=null){
            Ba[] list=wrapper.getList();
            for (Ba ba:list){
                ba.setUuid(wrapper.getUuid());
            }
        }
        super.onResult(wrapper);
    }
}
