/*
 * Loads withdrawal history 20 entries a page and appends each page to the entries already held.
 * loadData restarts from page 1 with refreshing set. loadNextPage asks for the page after the last
 * one that succeeded. onSuccess advances the counter after the superclass has handled the data.
 * The inherited viewAttached flag is set before each request, and further load calls return early
 * while it stays true.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.WithdrawHistory;

import app.ArrayUtils;
import app.bootstrap.NavigationService;
import app.component.ComponentRegistry;
import app.component.ServiceComponent;
import app.keno.netError.ListPresenter;
import app.keno.netError.LoadMoreContentView;

import java.util.HashMap;
import java.util.Map;

public class WithdrawHistoryLoader extends ListPresenter<LoadMoreContentView<WithdrawHistory[]>, WithdrawHistory[]> {
    /**
     * Count of pages loaded since the last loadData; the next page requested is this count plus
     * one.
     */
    public int pageIndex3 = 0;

    @Override
    public boolean isEmpty(WithdrawHistory[] dataSet) {

        WithdrawHistory[] top = (WithdrawHistory[]) dataSet;
        return top == null || top.length == 0;
    }

    @Override
    public WithdrawHistory[] mergeData(WithdrawHistory[] dataSet, WithdrawHistory[] fetchedDataSet) {
        WithdrawHistory[] oldItems = (WithdrawHistory[]) dataSet;
        WithdrawHistory[] newItems = (WithdrawHistory[]) fetchedDataSet;

        // Both null gives an empty array and one null gives the other. Otherwise the old entries
        // come first, so 20 held plus 20 fetched give 40.
        if (oldItems == null && newItems == null) {
            oldItems = new WithdrawHistory[0];
        } else if (oldItems == null) {
            oldItems = newItems;
        } else if (newItems != null) {
            oldItems = ArrayUtils.concat(oldItems, newItems);
        }

        return oldItems;
    }

    @Override
    public void loadData() {
        if (!isViewAttached() || viewAttached) {
            return;
        }
        refreshing = true;
        viewAttached = true;
        getView().showLoading();
        pageIndex3 = 0;
        requestPage(1);
    }

    public void loadNextPage() {
        if (!isViewAttached() || viewAttached) {
            return;
        }
        refreshing = false;
        viewAttached = true;
        getView().showLoading();
        requestPage(pageIndex3 + 1);

    }

    @Override
    public void onSuccess(WithdrawHistory[] data) {
        super.onSuccess((WithdrawHistory[]) data);
        // Only success advances the count, so after a failed page loadNextPage asks for that same
        // page again.
        pageIndex3++;
    }

    public final void requestPage(int pageIndex) {
        Map<String, Object> parameters = new HashMap();
        parameters.put("page", pageIndex);
        parameters.put("size", 20);


        ServiceComponent component = ComponentRegistry.RegistryHolder.instance.getServiceComponent();
        String[] path = {"data"};
        ((NavigationService) component).request("https://backend.example/api/lottery/withdraw/get_history_v3",
                parameters, this, WithdrawHistory[].class, path);
    }
}
