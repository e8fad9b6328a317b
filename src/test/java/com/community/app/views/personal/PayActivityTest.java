/*
 * Checks that PayActivity finishes as unpaid in two store situations. In the first, no billing
 * service resolves, and it shows the update-store toast. In the second, a billing stub supports
 * billing but declines every buy request; the activity shows the pay-failed toast and never asks
 * the server to verify. In both cases the result code is RESULT_OK, and extra.paystatus carries 0.
 * The second test registers DecliningStore through the package-manager and application shadows, so
 * binding the billing intent connects to it. The stub writes each buy request into a list that the
 * test reads afterwards.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PayActivityTest {
    @Test
    public void withoutTheStoreNothingIsPaid() throws Exception {
        SeedLogin.asMinh();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                PayActivity.createIntent(RuntimeEnvironment.getApplication(), "coin_10")).setup().get();
        // No billing service is registered in this test, so the activity must give up and finish
        // by itself; waitFor polls until it does.
        SeedLogin.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.update_gp_to_pay), SeedLogin.latestToast());
        // Even unpaid, the result code is RESULT_OK. The outcome lives in extra.paystatus, where
        // -1 is only the default used when the extra is missing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("extra.paystatus", -1));
    }

    @Test
    public void aPurchaseTheStoreDeclinesIsNotPaid() throws Exception {
        SeedLogin.asMinh();
        // The test's own store: billing is supported, the product is not bought (response 1, the buyer left).
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The package manager resolves the bind intent only with a ResolveInfo that carries a
        // service package and name.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        List<String> asked = new ArrayList<>();
        // From here on, a bindService for this intent connects to the DecliningStore binder under
        // the given component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), new DecliningStore(asked));

        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                PayActivity.createIntent(RuntimeEnvironment.getApplication(), "coin_10")).setup().get();
        SeedLogin.waitFor(activity::isFinishing);

        // The list is also the failure message, so a failed assert shows which buy calls the stub
        // received.
        assertTrue(asked.toString(), asked.contains("buy coin_10"));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.pay_failed), SeedLogin.latestToast());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("extra.paystatus", -1));
        // A declined purchase must stop before server verification, so no logged request may
        // contain the verify path.
        assertTrue(!TestServer.server.requests().toString().contains("verify_googleplay"));
    }

    /** A store service that owns nothing and answers every purchase as left by the buyer. */
    static class DecliningStore extends IInAppBillingService.Stub {
        /**
         * Shared with the test: each buy call appends "buy <sku>", for example "buy coin_10".
         */
        final List<String> asked;

        DecliningStore(List<String> asked) {
            this.asked = asked;
        }

        /**
         * Builds the reply bundle with only RESPONSE_CODE set, so no buy intent or other data goes
         * back.
         */
        private static Bundle response(int code) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", code);
            return b;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 reports billing as supported, which moves the activity on to asking for a
            // purchase.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            return response(0);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // The reply holds no pending intent, so the activity has nothing to launch and must
            // handle the response code alone.
            asked.add("buy " + sku);
            return response(1);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // An empty owned-items reply: code 0 with empty item, data and signature lists, so no
            // earlier purchase is delivered or consumed.
            Bundle b = response(0);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 8;
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                                String type, String developerPayload) {
            return response(1);
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                              String developerPayload, Bundle extraParams) {
            // This variant records the request the same way, so "buy coin_10" shows up whichever
            // buy call the activity makes.
            asked.add("buy " + sku);
            return response(1);
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                         Bundle extraParams) {
            return response(0);
        }

        @Override
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
            return 0;
        }
    }
}
