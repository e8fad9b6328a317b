/*
 * Fetches one Momo withdrawal by id and passes itself as the request callback, so the reply,
 * parsed as WithdrawMomo, goes to the inherited presenter handling.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.WithdrawMomo;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.keno.netError.ContentView;
import app.keno.netError.NetworkAwarePresenter;

import java.util.HashMap;
import java.util.Map;

public class WithdrawMomoLoader extends NetworkAwarePresenter<ContentView<WithdrawMomo>, WithdrawMomo> {

    /**
     * Stays 0 with the no-argument constructor, and 0 is then sent as withdraw_id if loadData
     * runs.
     */
    public long withdrawId;

    public WithdrawMomoLoader() {
    }

    public WithdrawMomoLoader(long withdrawId) {
        this.withdrawId = withdrawId;
    }

    @Override
    public boolean isEmpty(WithdrawMomo data) {
        WithdrawMomo info = (WithdrawMomo) data;
        return info == null;
    }

    @Override
    public boolean isEmptyData() {
        // No data with an id of 0 is not reported as empty; any other id with no data yet is
        // reported as empty.
        if (data == null && withdrawId == 0) {
            return false;
        } else {
            return data == null;
        }
    }

    @Override
    public void loadData() {
        // Returns early without a view, or when viewAttached is already set; setting the flag here
        // blocks a second request until it is cleared.
        if (!isViewAttached() || viewAttached) {
            return;
        }
        viewAttached = true;
        ((ContentView) getView()).showLoading();
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("withdraw_id", withdrawId);
        ServiceComponent component = ComponentRegistry.RegistryHolder.instance.getServiceComponent();
        String[] path = {"data"};
        ((NavigationService) component).request("https://backend.example/api/lottery/withdraw/get_momo_withdraw",
                parameters, this, WithdrawMomo.class, path);
    }
}
