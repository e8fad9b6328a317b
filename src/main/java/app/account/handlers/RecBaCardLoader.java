/*
 * Presenter that loads recommended board cards for the must-join page. loadData returns early when
 * the view is detached or a load is running. Otherwise it shows loading, saves a request-before
 * stats event with the network type and asks CommunityApi for the cards with itself as the
 * callback. onSuccess sets the JOIN_BA button action on each board of each non-null list before
 * passing the data to the base class.
 */
package app.account.handlers;

import com.community.app.XApplication;
import com.community.app.net.bean.RecBaCardV2;
import com.community.app.statsevent.RequestBeforeEvent;

import app.community.util.CommunityApi;
import app.mvp.ListCallback;
import app.mvp.ListPresenter;
import app.stats.Stats;
import app.util2.AppUtils;

public class RecBaCardLoader extends ListPresenter<ListCallback<RecBaCardV2[]>, RecBaCardV2[]> {

    @Override
    public void onSuccess(RecBaCardV2[] data) {
        // data is iterated directly, so a null array must not reach here.
        for (RecBaCardV2 card : data) {
            RecBaCardV2.BaWrapper[] baList = card.getBaList();
            if (baList == null) {
                continue;
            }
            for (RecBaCardV2.BaWrapper ba : baList) {
                ba.setButtonAction(RecBaCardV2.BaWrapper.ButtonAction.JOIN_BA);
            }
        }
        // The actions are set before the base class hands the cards on.
        super.onSuccess(data);
    }

    @Override
    public boolean isEmptyResult(RecBaCardV2[] result) {
        return result == null || result.length == 0;
    }

    @Override
    public void loadData() {
        if (!isViewAttached() || loading) {
            return;
        }
        // Set before the request, so a second loadData during the call returns at once.
        loading = true;

        getView().showLoading();
        int networkType = AppUtils.getNetworkType(XApplication.instance);
        Stats.saveEvents(new RequestBeforeEvent("https://app.example/api/ba/discover/rec_ba_list_v2", networkType, "must_join_ba_page"));
        CommunityApi.getRecommendedBas(this);
    }
}
