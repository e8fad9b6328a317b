/*
 * Requests a BA homepage by id for a list-style view. It shows the view's loading state, then
 * sends the request with a BaPage result type and the loader itself as the callback.
 */
package app.ba.feed;

import com.community.app.net.bean.BaPage;

import app.util.Logger;
import app.mvp.ListPresenter;
import app.mvp.ListCallback;
import app.net.http.CommonParams;

public class BaHomepageLoader extends ListPresenter<ListCallback<BaPage>, BaPage> {
    public long baId;

    public BaHomepageLoader(long baId) {
        this.baId = baId;
    }

    @Override
    public boolean isEmpty(BaPage data) {
        // Only a null page counts as empty.
        return data == null;
    }

    @Override
    public void loadData() {
        // No request without an attached view, and no second request while one is pending.
        if (isViewAttached() && !loading) {
            loading = true;
            ((ListCallback) this.getView()).showLoading();

            CommonParams params = new CommonParams("https://api.example/api/ba/homepage");
            // The BA id is the only parameter sent with the homepage path.
            params.paramMap.put("ba_id", baId);
            Logger.request(BaPage.class, params.path,
                    params.toJson().toString(), this);
        }
    }
}
