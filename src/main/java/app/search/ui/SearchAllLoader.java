/*
 * Loads paged mixed search results for a keyword, optionally narrowed to one ba, and fetches only
 * while its tab is visible. The paging base class drives requestPage and delivers responses to
 * onResult. onResult stamps the response uuid onto each recognised document before handing the
 * wrapper on. Visibility is pushed in from outside through setVisibleToUser, which gates canLoad
 * and can start a refresh when the tab becomes visible.
 */
package app.search.ui;

import app.bootstrap.AppUtils;
import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Logger;

import com.community.app.net.bean.Album;
import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FeedsPost;
import com.community.app.net.bean.SearchAll;
import com.community.app.net.bean.SearchAllWrapper;
import com.community.app.net.bean.SearchUser;
import com.community.app.net.bean.Tag;

public class SearchAllLoader extends PagedListLoader<PagedListView<SearchAllWrapper>,SearchAllWrapper,SearchAll> {

    public String keyword;
    public long baId;

    public boolean visibleToUser = false;

    public SearchAllLoader(String keyword,long baId){
        this.keyword=keyword;
        this.baId=baId;
    }

    /**
     * Refreshes only on a real change that ends visible, and only when the view is attached, the
     * loader is active, the network is up, the previous load did not fail and the base class would
     * allow a load; setting the same value twice does nothing.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        boolean old=this.visibleToUser;
        this.visibleToUser = visibleToUser;
        if(old!=visibleToUser){
            if (isViewAttached()&&active&&AppUtils.isNetworkAvailable(getView().getContext())&&!loadFailed&&super.canLoad()&&this.visibleToUser){
                refresh();
            }
        }
    }

    @Override
    public boolean canLoad() {
        // Adding visibility here stops the base class from paging while the tab is hidden.
        return super.canLoad()&&visibleToUser;
    }

    @Override
    public void requestPage(int page) {
        CommonParams q=new CommonParams("https://api.example/api/search/search_main");
        q.params.put("query", keyword);
        q.params.put("page", page);
        // A baId of zero or less means no ba filter, so the parameter is left out entirely.
        if(baId>0){
            q.params.put("ba_id", baId);
        }
        Logger.post(SearchAllWrapper.class, q.path, q.toJson().toString(),this);
    }

    @Override
    public void onResult(SearchAllWrapper data) {
        if(data!=null&&data.getList()!=null){
            SearchAll[] list=data.getList();
            for (SearchAll item:list){
                // Docs are untyped; only FeedsPost, Ba, SearchUser, Tag and Album get the uuid,
                // and any other type passes through unchanged.
                if(item.getDocs()!=null) {
                    for (Object doc:item.getDocs()){
                        if(doc instanceof FeedsPost){
                            ((FeedsPost) doc).setUuid(data.getUuid());
                        }
                        if(doc instanceof Ba){
                            ((Ba) doc).setUuid(data.getUuid());
                        }
                        if(doc instanceof SearchUser){
                            ((SearchUser) doc).setUuid(data.getUuid());
                        }
                        if(doc instanceof Tag){
                            ((Tag) doc).setUuid(data.getUuid());
                        }
                        if(doc instanceof Album){
                            ((Album) doc).setUuid(data.getUuid());
                        }
                    }
                }
            }
        }
        // Called even for null data or a null list, so the base class still sees every response.
        super.onResult(data);
    }
}
