/*
 * Tests the payment screen for an order that already exists, where the wallet balance decides
 * which payment method starts out checked. openPayment sets the user's wallet balance and reopens
 * draw 80002 for ten minutes. It then stores a Created 10 000 order, builds the screen from a
 * parsed selection and order status, and waits until walletInfo has loaded. One test pays from a
 * large enough wallet and checks the order and balance on the server. The other checks that a
 * short wallet cannot be chosen and that the other method starts the pay web page for a result.
 */
package com.xb.lottery.keno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xb.community.R;
import com.xb.lottery.net.bean.KenoOrderStatus;
import com.xb.lottery.net.bean.KenoSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.net.http.JsonResponseParser;

import static stubs.server.Json.o;

@RunWith(AppTestRunner.class)
public class PaymentActivityTest {
    /**
     * The stored row, the parsed order status and the pay URL all use this one order id.
     */
    private static final long ORDER = 90002;

    /** A 10 000 VND order just created for the open draw, and the payment screen the order screen opens for it. */
    private static PaymentActivity openPayment(long walletBalance) throws InterruptedException {
        SeedLogin.asMinh();
        // The balance is set before the screen is built, because the screen reads the wallet when
        // it opens.
        TestServer.server.store().wallet(10001).addProperty("balance", walletBalance);
        long stop = System.currentTimeMillis() / 1000 + 600;
        // The stored draw closes at the same second as the selection's stop_bet_at, so the server
        // also treats the draw as open.
        TestServer.server.store().find("draws", "draw_id", 80002).addProperty("draw_at", stop);
        TestServer.server.store().add("orders", o("order_id", ORDER, "user_id", 10001, "draw_id", 80002, "lottery_type", 1,
                "issue", "#0080002", "bet_records", new JsonArray(), "total_bet_vnd", 10000, "handling_fee_vnd", 0,
                "order_pay_vnd", 10000, "order_created_at", stop - 600, "order_status", "Created", "store_id", 1));
        KenoSelection selection = JsonResponseParser.gson.fromJson(
                "{\"keno_id\":80002,\"issue\":\"#0080002\",\"stop_bet_at\":" + stop + "}", KenoSelection.class);
        // The test's second case checks that pay_page_url is what the screen forwards to
        // PayWebViewActivity as extra.url.
        KenoOrderStatus order = JsonResponseParser.gson.fromJson("{\"order_id\":" + ORDER + ",\"lottery_type\":1,"
                + "\"order_pay_vnd\":10000,\"total_bet_vnd\":10000,\"handling_fee_vnd\":0,\"order_status\":\"Created\","
                + "\"pay_page_url\":\"https://community.lottery.example/pay?order_id=" + ORDER + "\"}", KenoOrderStatus.class);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class,
                PaymentActivity.createIntent(RuntimeEnvironment.getApplication(), selection, order)).setup().get();
        // Which box starts checked depends on the loaded balance, so callers only get the screen
        // once walletInfo is non-null.
        SeedLogin.waitFor(() -> activity.walletInfo != null);
        return activity;
    }

    private static JsonObject order() {
        return TestServer.server.store().find("orders", "order_id", ORDER);
    }

    @Test
    public void theWalletPaysTheOrder() throws Exception {
        PaymentActivity activity = openPayment(200000);
        // 200 000 covers the 10 000 order, so the wallet starts out chosen.
        assertTrue(activity.walletCheckBox.isChecked());
        activity.findViewById(R.id.btn_sure).performClick();
        // Payment counts as done once paymentView is hidden.
        SeedLogin.waitFor(() -> activity.paymentView.getVisibility() == View.GONE);

        assertEquals(TestServer.server.requests().toString(), "Paid", order().get("order_status").getAsString());
        // 200 000 minus the 10 000 order leaves 190 000.
        assertEquals(190000, TestServer.server.store().wallet(10001).get("balance").getAsLong());
        // The done panel shows the paid order.
        assertTrue(SeedLogin.texts(activity).contains(String.valueOf(ORDER)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_done).getVisibility());
    }

    @Test
    public void aShortWalletIsRefusedAndMomoOpensItsPayPage() throws Exception {
        // 5 000 is below the 10 000 order, so momoCheckBox starts checked instead of the wallet.
        PaymentActivity activity = openPayment(5000);
        assertTrue(activity.momoCheckBox.isChecked());
        activity.walletCheckBox.performClick();
        assertEquals(activity.getString(R.string.keno_payment_wallet_balance_not_enough), SeedLogin.latestToast());
        assertFalse(activity.walletCheckBox.isChecked());

        activity.findViewById(R.id.btn_sure).performClick();
        // The pay page is started for a result, which lets its cancelled result and error code
        // come back to this screen.
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayWebViewActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(ORDER, pay.intent.getLongExtra("extra.order_id", 0));
        assertEquals("https://community.lottery.example/pay?order_id=" + ORDER, pay.intent.getStringExtra("extra.url"));
        // Only starting the pay page does not change the stored order.
        assertEquals("Created", order().get("order_status").getAsString());
    }
}
