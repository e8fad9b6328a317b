/*
 * Opens the pay web page for a stored unpaid order, then feeds the WebView client a callback URL
 * that carries an error code. The test checks that the screen intercepts the URL, shows the
 * failure toast and finishes with a cancelled result holding that code. It also checks that the
 * stored order keeps its Created status.
 */
package com.xb.lottery.keno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonArray;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static stubs.server.Json.o;

@RunWith(AppTestRunner.class)
public class PayWebViewActivityTest {
    @Test
    public void thePayPageAnsweringUnpaidClosesWithItsError() throws Exception {
        SeedLogin.asMinh();
        // The row's order_id 90003 matches both the id in the intent and the orderId in the
        // callback.
        TestServer.server.store().add("orders", o("order_id", 90003, "user_id", 10001, "draw_id", 80002, "lottery_type", 1,
                "issue", "#0080002", "bet_records", new JsonArray(), "total_bet_vnd", 10000, "handling_fee_vnd", 0,
                "order_pay_vnd", 10000, "order_created_at", 1L, "order_status", "Created", "store_id", 1));
        String url = "https://community.lottery.example/pay?order_id=90003";
        PayWebViewActivity activity = Robolectric.buildActivity(PayWebViewActivity.class,
                PayWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), 90003, url)).setup().get();
        // The screen loads the URL passed in its intent exactly as given.
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());

        // The MoMo stand-in's page: the buyer did not pay, it calls back with its error code.
        boolean handled = shadowOf(activity.webView).getWebViewClient()
                .shouldOverrideUrlLoading(activity.webView, "ilikekenopay://keno/pay/callback?orderId=90003&errorCode=1006");

        assertTrue(handled);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.keno_pay_failed), SeedLogin.latestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The code from the callback query comes back as an int extra; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(1006, shadowOf(activity).getResultIntent().getIntExtra("extra.error_code", 0));
        // A failed callback leaves the server's order untouched.
        assertEquals("Created", TestServer.server.store().find("orders", "order_id", 90003).get("order_status").getAsString());
    }
}
