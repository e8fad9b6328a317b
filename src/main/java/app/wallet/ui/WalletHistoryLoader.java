/*
 * Pages through wallet history for a load-more list: refresh restarts from page 1, loadNextPage
 * asks for the page after the last one received, and mergeData appends each page's array to what
 * is already held. The page counter advances only in onSuccess, so it counts pages actually
 * received.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.WalletHistory;

import app.bootstrap.AppUtils;
import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.keno.netError.ListPresenter;
import app.keno.netError.LoadMoreContentView;

import java.util.HashMap;
import java.util.Map;

public class WalletHistoryLoader extends ListPresenter<LoadMoreContentView<WalletHistory[]>, WalletHistory[]> {

    public int page = 0;

    @Override
    public WalletHistory[] mergeData(WalletHistory[] old, WalletHistory[] newData) {
        WalletHistory[] merged = old;
        // Both null gives an empty array; one null gives the other; otherwise the new page is
        // appended after the old.
        if (old == null && newData == null) {
            merged = new WalletHistory[0];
        } else if (old == null) {
            merged = newData;
        } else if (newData != null) {
            merged = AppUtils.concat(old, newData);
        }

        return merged;
    }

    @Override
    public boolean isEmptyData(WalletHistory[] mergedData) {
        return mergedData == null || mergedData.length == 0;
    }

    @Override
    public void refresh() {
        // The viewAttached flag works as an in-flight guard: while it is true, refresh and
        // loadNextPage return without a request.
        if (!isViewAttached() || viewAttached) {
            return;
        }
        refreshing = true;

        viewAttached = true;
        getView().showLoading();
        // Resetting to 0 before requesting page 1 lets the success handler bring the counter to 1.
        page = 0;
        requestPage(1);
    }

    /** The first load (the screen's resume and the network receiver ask for it under this name). */
    @Override
    public void loadData() {
        refresh();
    }

    public void loadNextPage() {
        if (!isViewAttached() || viewAttached) {
            return;
        }
        refreshing = false;

        viewAttached = true;
        getView().showLoading();
        // After the first page, page is 1 and this requests 2; a failed request leaves page
        // unchanged, so the next attempt asks for the same page again.
        requestPage(page + 1);
    }

    @Override
    public void onSuccess(WalletHistory[] object) {
        WalletHistory[] data = (WalletHistory[]) object;
        super.onSuccess(data);
        page += 1;
    }

    public final void requestPage(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Each request asks for 20 entries.
        params.put("size", 20);
        ServiceComponent serviceComponent = ComponentRegistry.Holder.INSTANCE.getServiceComponent();
        String[] keys = {"data"};
        ((NavigationService) serviceComponent).request("https://host.example/api/lottery/wallet/get_history",
                params,
                this,
                WalletHistory[].class,
                keys);
    }
}
