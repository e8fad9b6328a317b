/*
 * Runs one in-app purchase for the product id passed in the launching intent, then hands the
 * outcome back to the caller as a result plus a pay-status extra. onCreate shows a progress
 * dialog, checks that the in-app billing service exists and builds a BillingProcessor, whose
 * listener gets this activity and reaches its state through the static helpers here.
 * consumeAndVerify consumes the product and, if that works, asks the server to verify the purchase
 * token; a failed consume closes the screen with status 0. Every exit goes through finish, which
 * always reports RESULT_OK with the current payStatus.
 */
package com.community.app.views.personal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.anjlab.android.iab.v3.TransactionDetails;
import app.common.util.CommonUtils;
import com.community.app.net.bean.PurchaseBean;
import app.ui.BaseActivity;
import app.personal.ui.PurchaseSuccessListener;
import app.personal.ui.PurchaseVerifyCallback;
import com.xb.community.R;

import com.anjlab.android.iab.v3.BillingProcessor;

public class PayActivity extends BaseActivity {

	public static final String licenseKey = null;

    public BillingProcessor billingProcessor;
    public String productId;
    /**
     * Gate read by consumeAndVerify: while false, a reported purchase is neither consumed nor
     * verified and the screen closes with a tip. It is changed through setCanPurchase.
     */
    public boolean canPurchase = false;
    /**
     * Sent back to the caller as the extra.paystatus extra by finish. It stays 0 unless
     * setPayStatus changes it, and the failed-consume path sets 0 explicitly.
     */
    public int payStatus;
    /**
     * Set in onDestroy so callbacks that outlive the screen can check wasDestroyed or isDestroyed
     * before touching it.
     */
    public boolean isDestroyed;

    public static int setPayStatus(PayActivity activity, int payStatus) {
        activity.payStatus = payStatus;
        return payStatus;
    }

    public static BillingProcessor getBillingProcessor(PayActivity activity) {
        return activity.billingProcessor;
    }

    public static boolean wasDestroyed(PayActivity activity) {
        return activity.isDestroyed;
    }

	@Override
	public void finish() {
		// The result code is RESULT_OK even for failed payments, so the caller must read
		// extra.paystatus to tell success from failure.
		Intent i = new Intent();
		i.putExtra("extra.paystatus", payStatus);
		setResult(RESULT_OK, i);
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // The BillingProcessor claims the results of the purchase flow it started; any request
		 // code it does not handle falls through to the base class.
		 if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
	            super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra("extra.productid");
        showVersionDialog("", true);
        // Without the Play billing service, the user is told to update and the screen is asked to
        // close.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            showToast(getString(R.string.update_gp_to_pay), Toast.LENGTH_LONG);
            finish();
        }
        billingProcessor = new BillingProcessor(this, licenseKey, new PurchaseSuccessListener(this));
    }

    @Override
	public void onDestroy() {
        BillingProcessor billingProcessor = this.billingProcessor;
        // Unbind from the billing service if it is still connected
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        isDestroyed = true;
        super.onDestroy();
    }

    public static boolean setCanPurchase(PayActivity activity, boolean canPurchase) {
        activity.canPurchase = canPurchase;
        return canPurchase;
    }

    public static String getProductId(PayActivity activity) {
        return activity.productId;
    }

    public static Intent createIntent(Context context, String productId) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("extra.productid", productId);
        return intent;
    }

    // Consumes the purchased product, then verifies the purchase with the server
    public static void consumeAndVerify(PayActivity activity, PurchaseBean bean) {
        boolean canPurchase = activity.canPurchase;
        boolean consumed = true;
        // If the gate is closed, the product is not consumed and payStatus keeps whatever value it
        // already had when finish reports it.
        if (!canPurchase) {
            activity.showToast(activity.getString(R.string.purchase_tips2), Toast.LENGTH_LONG);
            activity.finish();
        } else {
            BillingProcessor billingProcessor = activity.billingProcessor;
            String productId = activity.productId;
            // A processor that is not initialized counts as a failed consume, the same as an
            // exception.
            if (billingProcessor.isInitialized()) {
                try {
                    // consumePurchase drops the product from the purchase cache on success and
                    // reports any other response code to the handler as a billing error.
                    consumed = billingProcessor.consumePurchase(productId);
                } catch (Exception e) {
                    // Any exception while consuming is treated as a failed consume.
                    consumed = false;
                }
            } else {
                consumed = false;
            }
            // Verification sends the bean's payload, token and user id together with this app's
            // package name. The PurchaseVerifyCallback receives both the activity and the bean.
            if (consumed) {
                String developerPayload = bean.getDeveloperPayload();
                String purchaseToken = bean.getPurchaseToken();
                String packageName = activity.getPackageName();
                long userId = bean.getUserId();
                CommonUtils.verifyGooglePlay(activity.productId, developerPayload, purchaseToken, packageName, userId,
                        new PurchaseVerifyCallback(activity, bean));
            } else {
                // Failure path: the dialog is dismissed and status 0 goes back to the caller
                // through finish.
                activity.hideVersionDialog();
                activity.payStatus = 0;
                activity.showToast(activity.getString(R.string.pay_failed), Toast.LENGTH_SHORT);
                activity.finish();
            }
        }
    }

	// Under the names the billing handler and the verify callback use.
	public static boolean isDestroyed(PayActivity a) {
		return a.isDestroyed;
	}

	/**
	 * Alias kept under the other name; it behaves exactly like consumeAndVerify.
	 */
	public static void purchaseAndVerify(PayActivity activity, PurchaseBean bean) {
		consumeAndVerify(activity, bean);
	}

	/** Closes the progress dialog shown while the purchase runs. */
	public void hideProgress() {
		// Dismisses the same dialog as hideVersionDialog, which is the one onCreate shows.
		dismissVersionDialog();
	}

	public void hideVersionDialog() {
		dismissVersionDialog();
	}
}
