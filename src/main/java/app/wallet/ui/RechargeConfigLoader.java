/*
 * Loads the store recharge description for a content view: load shows the loading state and sends
 * one request with empty parameters, passing this presenter as the callback and RechargeConfig as
 * the result type; isEmptyData treats only a null result as empty.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.RechargeConfig;

import java.util.HashMap;

import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.keno.netError.ContentView;
import app.keno.netError.NetworkAwarePresenter;

public class RechargeConfigLoader extends NetworkAwarePresenter {
    @Override
    public boolean isEmptyData(Object mergedData) {
        return ((RechargeConfig) mergedData) == null;
    }

    @Override
    public void load() {
        // Returns early when no view is attached or viewAttached is already true, so repeated
        // calls while that flag is set send no duplicate request.
        if (!this.isViewAttached() || this.viewAttached) {
            return;
        }

        this.viewAttached = true;
        ((ContentView) this.getView()).showLoading();
        HashMap<String, Object> params = new HashMap<>();
        ServiceComponent serviceComponent = ComponentRegistry.Holder.INSTANCE.getServiceComponent();
        ((NavigationService) serviceComponent).request("https://host.example/api/lottery/wallet/get_store_recharge_desc",
                params,
                this,
                RechargeConfig.class,
                new String[0]);
    }
}
