/*
 * Loads the initial withdraw configuration into a content view: load shows loading and sends one
 * request with no parameters, typed as WithdrawConfig and given the key "data", with this
 * presenter as callback. Only a null result counts as empty.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.WithdrawConfig;

import java.util.HashMap;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.keno.netError.ContentView;
import app.keno.netError.NetworkAwarePresenter;

public class WithdrawConfigLoader extends NetworkAwarePresenter<ContentView<WithdrawConfig>, WithdrawConfig> {

    @Override
    public boolean isEmptyData(WithdrawConfig mergedData) {
        return ((WithdrawConfig) mergedData) == null;
    }

    @Override
    public void load() {
        // Skips the request when no view is attached or viewAttached is already true, which keeps
        // overlapping calls from sending duplicates.
        if (!this.isViewAttached() || this.viewAttached) {
            return;
        }

        this.viewAttached = true;
        ((ContentView) this.getView()).showLoading();
        HashMap<String, Object> params = new HashMap<>();
        ServiceComponent serviceComponent = ComponentRegistry.Holder.INSTANCE.getServiceComponent();
        String[] keys = {"data"};
        ((NavigationService) serviceComponent).request("https://host.example/api/lottery/withdraw/get_init_config",
                params,
                this,
                WithdrawConfig.class,
                keys);
    }
}
