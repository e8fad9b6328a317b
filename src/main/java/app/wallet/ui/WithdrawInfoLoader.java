/*
 * Fetches one withdrawal by id and passes itself as the request callback, so the reply, parsed as
 * WithdrawInfo, goes to the inherited presenter handling. It can start from a known WithdrawInfo,
 * from a bare id, or from nothing.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.WithdrawInfo;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.keno.netError.ContentView;
import app.keno.netError.NetworkAwarePresenter;

import java.util.HashMap;
import java.util.Map;

public class WithdrawInfoLoader extends NetworkAwarePresenter<ContentView<WithdrawInfo>, WithdrawInfo> {

    public long withdrawId;

    public WithdrawInfoLoader(WithdrawInfo info) {
        this.data = info;
        // A WithdrawInfo without a withdraw leaves the id at 0.
        if (info.getWithdraw() != null) {
            this.withdrawId = info.getWithdraw().getId();
        }
    }

    public WithdrawInfoLoader(long withdrawId) {
        this.withdrawId = withdrawId;
    }

    public WithdrawInfoLoader() {
    }

    @Override
    public boolean isEmpty(WithdrawInfo data) {
        WithdrawInfo info = (WithdrawInfo) data;
        return info == null;
    }

    @Override
    public boolean isEmptyData() {
        // With no data and no id there is nothing to load, so the state is not reported as empty.
        // An id of 7 with no data yet reports empty.
        if (data == null && withdrawId == 0) {
            return false;
        } else {
            return data == null;
        }
    }

    @Override
    public void loadData() {
        // Returns early without a view, or when viewAttached is already set; this method sets the
        // flag before it requests.
        if (!isViewAttached() || viewAttached) {
            return;
        }
        viewAttached = true;
        ((ContentView) getView()).showLoading();

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("withdraw_id", withdrawId);

        ServiceComponent component = ComponentRegistry.RegistryHolder.instance.getServiceComponent();
        String[] path = {"data"};
        ((NavigationService) component).request("https://backend.example/api/lottery/withdraw/get_withdraw_by_id",
                parameters, this, WithdrawInfo.class, path);
    }
}
