/*
 * Loads a BA's detail for a list-style view: loadData shows the view's loading state and requests
 * the detail by id, with the loader itself as the callback.
 */
package app.ba.feed;

import app.community.util.CommunityApi;

import com.community.app.net.bean.BaDetail;

import app.mvp.ListPresenter;
import app.mvp.ListCallback;

public class BaDetailLoader extends ListPresenter<ListCallback<BaDetail>, BaDetail> {

    public long baId;

    public BaDetailLoader(long baId) {
        this.baId = baId;
    }

    @Override
    public boolean isEmpty(BaDetail data) {
        // Only a null reply counts as empty.
        return data == null;
    }

    @Override
    public void loadData() {
        // No request is made without an attached view or while one is already in flight.
        if (isViewAttached() && !loading) {
            loading = true;
            ((ListCallback) this.getView()).showLoading();

            CommunityApi.getBaDetail(baId, this);
        }
    }
}
