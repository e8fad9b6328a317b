package app.personal.ui;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.community.app.net.bean.PurchaseBean;
import com.community.app.views.personal.PayActivity;

import app.common.util.helper.Logger;
import app.prefs.AppPrefs;

import f.b.a.a.a.d_2;

// 常规的付费成功的回调接口
public class PurchaseSuccessListener implements d_2.b_2 {
    public final PayActivity activity;

    public PurchaseSuccessListener(PayActivity activity) {
        this.activity = activity;
    }
    /**
     * 商品购买成功的回调
     */
    public void a(@Nullable String productId, TransactionDetails details) {
        String message = "pay success, productId = " + productId;
        if (!TextUtils.isEmpty(productId)) {
            String purchaseToken = details.e.c.g;
            String developerPayload = details.e.c.f_4;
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
}
