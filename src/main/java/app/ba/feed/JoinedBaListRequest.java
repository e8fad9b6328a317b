/*
 * Loads the joined ba list for the id given at construction by posting it as current_ba_id and
 * parsing the response's data field into a BaInfoWrapper array.
 */
package app.ba.feed;

import com.community.app.net.bean.BaInfoWrapper;

import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.util2.AppUtils;

/** 已经关注的吧列表 */
public class JoinedBaListRequest extends ListPresenter<ListCallback<BaInfoWrapper[]>, BaInfoWrapper[]> {

    public long baId;

    public JoinedBaListRequest(long baId) {
        this.baId = baId;
    }

    @Override
    public boolean isEmptyResult(BaInfoWrapper[] list) {
        // A null array and a zero-length array both count as empty.
        return list == null || list.length == 0;
    }

    @Override
    public void loadData() {
        // Returns without a request when no view is attached or a load is already running, so
        // overlapping calls send only one request.
        if (!isViewAttached() || loading)
            return;
        loading = true;
        getView().showLoading();
        CommonParams params = new CommonParams("https://api.example/api/ba/ba_home/joined_ba_list");
        params.values.put("current_ba_id", baId);
        AppUtils.postRequest(params.path, params.toJson().toString(),
                new JsonResponseParser(BaInfoWrapper[].class, "data"), this);
    }
}
