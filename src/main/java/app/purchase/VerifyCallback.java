/*
 * Receives the result of one verification request for a given purchase.
 */
package app.purchase;

import com.community.app.net.bean.PurchaseBean;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class VerifyCallback implements RequestCallback {

    public final OrderVerifier orderVerifier;
    public final PurchaseBean purchase;

    public VerifyCallback(OrderVerifier orderVerifier, PurchaseBean purchase) {
        this.orderVerifier = orderVerifier;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(Object obj) {
        EmptyResult emptyResult = (EmptyResult) obj;
        // Success removes the verified purchase and resets retryCount, which lets verifyPending
        // start again.
        PurchaseBean.removePurchase(purchase);
        orderVerifier.retryCount = 0;
    }

    @Override
    public void onError(int code, String msg) {
        // Any error, whatever its code, schedules the shared retryTask after 3 * 60 * 1000 =
        // 180000 ms.
        orderVerifier.handler.postDelayed(orderVerifier.retryTask, 3 * 60 * 1000);
    }
}
