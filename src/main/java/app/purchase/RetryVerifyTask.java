/*
 * Runs each delayed retry that VerifyCallback posts for OrderVerifier.
 */
package app.purchase;

import com.community.app.net.bean.PurchaseBean;

public class RetryVerifyTask implements Runnable {

    public final OrderVerifier orderVerifier;

    public RetryVerifyTask(OrderVerifier orderVerifier) {
        this.orderVerifier = orderVerifier;
    }

    @Override
    public void run() {
        // Attempt k starts about 3(k-1) minutes in. Once the 21st attempt fails, retryCount is 21,
        // so the next run drops the stored purchase and resets the counter.
        if (orderVerifier.retryCount > 20) {
            PurchaseBean purchase = PurchaseBean.getPurchase();
            if (purchase != null) {
                PurchaseBean.removePurchase(purchase);
            }
            orderVerifier.retryCount = 0;
        } else {
            PurchaseBean purchase = PurchaseBean.getPurchase();
            if (purchase != null) {
                orderVerifier.verifyOrder(purchase);
            }
        }
    }
}
