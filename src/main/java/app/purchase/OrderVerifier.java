/*
 * Drives server verification of a stored Google Play purchase with timed retries. verifyOrder
 * counts one attempt and sends the purchase details with a VerifyCallback. That callback either
 * resets retryCount or posts retryTask on handler, and RetryVerifyTask then retries or gives up.
 */
package app.purchase;

import android.os.Handler;

import com.community.app.XApplication;
import com.community.app.net.bean.PurchaseBean;

import app.common.util.CommonUtils;

public class OrderVerifier {

    public static final String TAG = "c";

    public int retryCount;
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so retries run
     * on that thread.
     */
    public Handler handler = new Handler();
    public Runnable retryTask = new RetryVerifyTask(this);

    public static OrderVerifier instance;

    public static OrderVerifier getInstance() {
        if (instance == null) {
            instance = new OrderVerifier();
        }
        return instance;
    }

    public void verifyPending() {
        // A positive count means an attempt or retry is already in progress, so no second chain is
        // started.
        if (retryCount > 0) {
            return;
        }

        PurchaseBean purchase = PurchaseBean.getPurchase();
        if (purchase != null) {
            verifyOrder(purchase);
        }
    }

    public final void verifyOrder(PurchaseBean purchase) {
        retryCount++;
        String tag = TAG;
        String message = "retry verifyOrder,retryConunt = " + retryCount;
        CommonUtils.verifyGooglePlay(purchase.getProductId(), purchase.getDeveloperPayload(), purchase.getPurchaseToken(),
                XApplication.instance.getPackageName(), purchase.getUserId(), new VerifyCallback(this, purchase));
    }
}
