/*
 * Handles the billing library's callbacks for a PayActivity purchase. When billing is initialized,
 * it marks the activity as able to purchase and starts buying the activity's product id. A
 * purchase with a non-empty product id sets pay status 2, saves a PurchaseBean and passes it to
 * purchaseAndVerify. A billing error hides the progress, shows a failure toast and finishes the
 * activity. Restoring purchase history does nothing.
 */
package app.personal.ui;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.community.app.net.bean.PurchaseBean;
import com.community.app.views.personal.PayActivity;
import com.xb.community.R;

import app.util.Logger;
import app.prefs.AppPrefs;

import com.anjlab.android.iab.v3.BillingProcessor;

// 常规的付费成功的回调接口
public class PurchaseSuccessListener implements BillingProcessor.IBillingHandler {
    public final PayActivity activity;

    public PurchaseSuccessListener(PayActivity activity) {
        this.activity = activity;
    }
    /**
     * 商品购买成功的回调
     */
    @Override
    public void onProductPurchased(@Nullable String productId, TransactionDetails details) {
        String message = "pay success, productId = " + productId;
        if (!TextUtils.isEmpty(productId)) {
            // details and its purchase data are read without null checks, so they must be present
            // whenever productId is non-empty.
            String purchaseToken = details.purchaseInfo.purchaseData.purchaseToken;
            String developerPayload = details.purchaseInfo.purchaseData.developerPayload;
            Logger.builder("purchaseToken =").append(purchaseToken).append(",developerPayload = ").append(developerPayload).toString();

            // Status 2 is set before verification starts; PurchaseVerifyCallback sets status 1 if
            // verification succeeds.
            PayActivity.setPayStatus(activity, 2);

            PurchaseBean purchase = new PurchaseBean();
            purchase.setDeveloperPayload(developerPayload);
            purchase.setProductId(productId);
            purchase.setPurchaseToken(purchaseToken);
            purchase.setUserId(AppPrefs.getUid());

            // The purchase is saved before verification is requested, so PurchaseVerifyCallback's
            // error path can read it back with PurchaseBean.getPurchase.
            PurchaseBean.savePurchase(purchase);
            PayActivity.purchaseAndVerify(activity, purchase);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /** The store refused or the buyer left the purchase: nothing is paid. */
    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Nothing happens on a destroyed activity.
        if (PayActivity.wasDestroyed(activity)) {
            return;
        }
        activity.hideProgress();
        activity.showToast(activity.getString(R.string.pay_failed), Toast.LENGTH_SHORT);
        activity.finish();
    }

    /** The store's service is bound: the purchase of the product starts. */
    @Override
    public void onBillingInitialized() {
        if (PayActivity.wasDestroyed(activity)) {
            return;
        }
        PayActivity.setCanPurchase(activity, true);
        PayActivity.getBillingProcessor(activity).purchase(activity, PayActivity.getProductId(activity));
    }
}
