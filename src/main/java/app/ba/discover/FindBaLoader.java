/*
 * Fetches the recommended discover bas for FindBaFragment in one request, allowed only while
 * isEmptyWrapper reports no data and the screen is marked visible.
 */
package app.ba.discover;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.FindBaWrapper;
import com.community.app.net.bean.IListWrapper;

import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.bootstrap.NetworkUtils;
import app.util.Logger;

public class FindBaLoader extends PagedListLoader<PagedListView<FindBaWrapper>, FindBaWrapper, Ba> {

    public boolean userVisible;

    @Override
    public void requestPage(int page) {
        // The page argument is not sent; each call asks for a fresh recommendation list.
        CommonParams params = new CommonParams("https://forum.example/api/recommend/discover_ba");
        Logger.requestJson(FindBaWrapper.class, params.path, params.toJson().toString(), this);
    }

    @Override
    public boolean canLoadPage() {
        // Automatic loads stop once data is filled; only FindBaFragment's button calls requestPage
        // after that.
        return isEmptyWrapper(data) && userVisible;
    }

    public void setUserVisible(boolean userVisible) {
        // A repeated value does nothing; a change refreshes only with the host ready, visible,
        // online and no load running.
        if (this.userVisible != userVisible) {
            this.userVisible = userVisible;
            if (isReady() && visible && NetworkUtils.isNetworkAvailable(getHost().getContext())) {
                if (!pageLoading && canLoadPage()) {
                    refresh();
                }
            }
        }
    }
}
