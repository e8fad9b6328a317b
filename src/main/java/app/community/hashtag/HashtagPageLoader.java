/*
 * Requests the hashtag search page for one ba and hands the parsed HashtagPage to a
 * HashtagPageCallback that receives this loader. isPageEmpty treats a page as empty only when it
 * is null or both its often-used and hot lists are null.
 */
package app.community.hashtag;

import com.community.app.net.bean.HashtagPage;

import app.common.util.HashtagPageCallback;
import app.util2.AppUtils;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;

public class HashtagPageLoader extends ListPresenter<ListCallback<HashtagPage>, HashtagPage> {
    public long baId;

    public HashtagPageLoader(long baId) {
        this.baId = baId;
    }

    @Override
    public boolean isPageEmpty(HashtagPage data) {
        HashtagPage page = (HashtagPage) data;
        // A page with only one list present, or with lists that exist but are empty, counts as not
        // empty.
        return page == null || (page.getOftenUsed() == null && page.getHot() == null);
    }

    @Override
    public void loadData() {
        // Does nothing without an attached view or while a load is flagged as running, so a second
        // request is not sent during a load.
        if (isViewAttached() && !loading) {
            loading = true;
            ((ListCallback) getView()).showLoading();
            CommonParams params = new CommonParams("https://api.forum.example/api/hashtag/searchpage/info");
            params.params.put("ba_id", this.baId);
            AppUtils.postRequest(params.url,
                    params.toJson().toString(),
                    new JsonResponseParser(HashtagPage.class),
                    new HashtagPageCallback(this));
        }
    }
}
