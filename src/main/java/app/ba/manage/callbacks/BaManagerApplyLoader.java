/*
 * Loads manager applications for one ba through the shared list presenter.
 * BaManagerApplyListCallback feeds the parsed response back into the loader's onSuccess or
 * onError. refresh asks for start 0 and count 20 each time it runs.
 */
package app.ba.manage.callbacks;

import com.community.app.net.bean.BaManagerApply;
import com.community.app.net.bean.BaManagerApplyWrapper;

import app.bootstrap.AppUtils;
import app.api.client.ApiClient;
import app.mvp.ListPresenter;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestCallback;

public class BaManagerApplyLoader extends ListPresenter<PagedListView<BaManagerApply[]>, BaManagerApply[]> {

    @Override
    public BaManagerApply[] merge(BaManagerApply[] data, BaManagerApply[] newData) {
        return data == null ? newData :
                newData != null ? AppUtils.concat(data, newData) : data;
    }

    @Override
    public boolean isEmptyData(BaManagerApply[] data) {
        return data == null || AppUtils.isEmpty(data);
    }

    @Override
    public boolean isFull(BaManagerApply[] data) {
        // A non-null empty array counts as full; in every other case the base rule decides.
        return (data != null && AppUtils.isEmpty(data)) || super.isFull(data);
    }

    public long baId;

    public BaManagerApplyLoader(long baId) {
        this.baId = baId;
    }

    @Override
    public void refresh() {
        this.refreshing = true;
        if (!this.canLoad() || this.loading) {
            return;
        }

        this.loading = true;
        this.getListCallback().showLoading();
        long baId = this.baId;
        final RequestCallback<BaManagerApplyWrapper> callback = this.callback;
        // The request is sent to p.path with p.toJson() as its body, carrying ba_id, start and
        // count.
        CommonParams p = new CommonParams("https://forum.example/api/ba_manage/get_apply_ba_manage_list");
        p.params.put("ba_id", baId);
        p.params.put("start", 0L);
        p.params.put("count", 20);
        ApiClient.postRequest2(p.path, p.toJson().toString(), new JsonResponseParser(
                BaManagerApplyWrapper.class, "data"), callback);
    }

    /**
     * Created once per loader with this loader as its target, and reused by every refresh.
     */
    public RequestCallback<BaManagerApplyWrapper> callback = new BaManagerApplyListCallback(this);
}
