/*
 * Pages through the joined Ba list of one jacket by posting target_jacket_id and page to the
 * joined-list endpoint and parsing the response as a Ba array. Loading is gated by the joined
 * flag: canLoad adds it to the base check, and setJoined starts a refresh when the flag turns true
 * under the right conditions.
 */
package app.personal.ui;

import com.community.app.net.bean.Ba;
import com.community.app.net.bean.ListWrapper;

import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.ListResponseParser;
import app.util2.AppUtils;

public class BaJoinedLoader extends PagedListLoader<PagedListView<ListWrapper<Ba>>, ListWrapper<Ba>, Ba> {
    public long targetJacketId;
    public boolean joined = false;

    public BaJoinedLoader(long targetJacketId) {
        this.targetJacketId = targetJacketId;
    }

    /**
     * Does nothing when the value is unchanged. On a change to true it refreshes only if a view is
     * attached, the loader is ready, the network is available and no load is running. A change to
     * false starts no request.
     */
    public void setJoined(boolean joined) {
        if (this.joined != joined) {
            this.joined = joined;
            if (isViewAttached()) {
                if (ready && app.bootstrap.AppUtils.isNetworkAvailable(getView().getContext()) && !loading) {
                    if (super.canLoad() && this.joined) {
                        refresh();
                    }
                }
            }
        }
    }

    @Override
    public void requestPage(int page) {
        final CommonParams params = new CommonParams("https://api.example/api/ba/joined_ba_list");
        params.values.put("target_jacket_id", targetJacketId);
        params.values.put("page", page);
        // The loader itself is passed as the callback, so results come back through
        // PagedListLoader's handlers.
        AppUtils.postRequest(params.url, params.toJson().toString(), new ListResponseParser(Ba[].class), this);
    }

    @Override
    public boolean canLoad() {
        // While joined is false, every load is refused whatever the base checks say.
        return super.canLoad() && joined;
    }
}
