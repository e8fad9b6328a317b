/*
 * Pages a purchase bill history through the shared paged loader, asking for one page of
 * PurchaseBillWrapper per request.
 */
package app.personal.ui;

import com.community.app.net.bean.PurchaseBillWrapper;
import com.community.app.net.bean.PurchaseInfo;

import app.main.PagedListLoader;
import app.mvp.PagedListView;
import app.net.http.CommonParams;
import app.util.Logger;

public class PurchaseHistoryPresenter extends PagedListLoader<PagedListView<PurchaseBillWrapper>, PurchaseBillWrapper, PurchaseInfo> {

  @Override
  public void requestPage(int page) {
    CommonParams params = new CommonParams("https://app.example/api/coin/history");
    Integer valueOf = Integer.valueOf(page);
    // The page number goes out boxed as an Integer.
    params.params.put("page", valueOf);
    Logger.post(PurchaseBillWrapper.class, params.path, params.toJson().toString(), this);
  }

  // The names the wallet screen calls: the next page on scroll, page 1 again after a payment.
  public void loadMore() {
    loadNextPage();
  }

  public void refreshBalance() {
    refresh();
  }
}
