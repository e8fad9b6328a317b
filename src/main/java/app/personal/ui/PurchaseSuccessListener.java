package app.personal.ui;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.community.app.net.bean.PurchaseBean;
import com.community.app.views.personal.PayActivity;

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
            String purchaseToken = details.purchaseInfo.purchaseData.purchaseToken;
            String developerPayload = details.purchaseInfo.purchaseData.developerPayload;
            Logger.builder("purchaseToken =").append(purchaseToken).append(",developerPayload = ").append(developerPayload).toString();

            // Status 2 is set before verification; PurchaseVerifyCallback sets 1 once verification
            // succeeds.
            PayActivity.setPayStatus(activity, 2);

            PurchaseBean purchase = new PurchaseBean();
            purchase.setDeveloperPayload(developerPayload);
            purchase.setProductId(productId);
            purchase.setPurchaseToken(purchaseToken);
            purchase.setUserId(AppPrefs.getUid());

            // Saved before verifying so it outlives a failed check. The verify error path reloads
            // it, and success removes it.
            PurchaseBean.savePurchase(purchase);
            PayActivity.purchaseAndVerify(activity, purchase);
        }
    }

    // The library's handler also reports these events; this listener needs no action for them.
    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }
}
