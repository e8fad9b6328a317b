/*
 * Tests the Keno order screen with Robolectric against the in-process test server. openOrder
 * builds the screen's intent from a parsed selection and a set of identical bet records, then
 * ticks the agreement box. confirm clicks the order button and pumps the main looper until the
 * screen either starts another activity or shows a toast. Assertions then read the orders the
 * server stored for user 10001. LotteryApp.coupon is static state shared by every test, so each
 * test sets it before opening the screen, either to null or through holdTheFirstOrderCoupon, which
 * PowerActivityTest also calls.
 */
package com.xb.lottery.keno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static stubs.server.Json.o;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonObject;
import com.xb.community.R;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;
import com.xb.lottery.net.bean.LotteryCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.common.format.CurrencyFormatter;
import app.keno.ui.BetRecordOrderView;
import app.net.http.JsonResponseParser;

@RunWith(AppTestRunner.class)
public class KenoCreateOrderActivityTest {
    /** The order screen for the open draw (bets close in ten minutes, as get_selections answers it) and one 10 000 VND ticket. */
    private static KenoCreateOrderActivity openOrder() {
        return openOrder(1);
    }

    private static KenoCreateOrderActivity openOrder(int tickets) {
        // The close time is in Unix seconds and computed fresh on each call, so the draw is still
        // open however late the test runs.
        long stop = System.currentTimeMillis() / 1000 + 600;
        // Parsing through the app's own gson gives the selection the same field mapping a server
        // answer would get.
        KenoSelection selection = JsonResponseParser.gson.fromJson(
                "{\"keno_id\":80002,\"issue\":\"#0080002\",\"stop_bet_at\":" + stop + "}", KenoSelection.class);
        // Each ticket is a separate record of three numbers at 10 000, so two tickets make a 20
        // 000 order.
        BetRecord[] records = new BetRecord[tickets];
        for (int i = 0; i < tickets; i++) {
            BetRecord record = new BetRecord();
            record.betType = BetRecord.BetType.NUMBERS;
            record.numbers = new int[]{5, 12, 33};
            record.betVnd = 10000;
            records[i] = record;
        }

        Intent intent = KenoCreateOrderActivity.createIntent(RuntimeEnvironment.getApplication(), selection, records);
        // setup() drives the activity through create, start and resume, so its views exist before
        // the agreement box is looked up.
        KenoCreateOrderActivity activity = Robolectric.buildActivity(KenoCreateOrderActivity.class, intent).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        return activity;
    }

    /** Confirms the order; the screen it opens, or null when it shows a refusal instead. */
    private static Intent confirm(KenoCreateOrderActivity activity) throws InterruptedException {
        // Clears Robolectric's recorded toasts, so a toast from an earlier confirm on the same
        // screen, such as the coupon refusal, cannot end the loop below at once.
        org.robolectric.shadows.ShadowToast.reset();
        activity.findViewById(R.id.btn_order_confirm).performClick();
        Intent next = null;
        // There are at most 100 rounds of 50 ms of real sleep plus 50 ms of looper time, about
        // five seconds each. The loop stops at the first started activity or the first toast, and
        // returns null in the toast case.
        for (int i = 0; i < 100 && next == null && SeedLogin.latestToast() == null; i++) {
            // The real sleep gives work running off the main thread time to answer; idleFor then
            // runs whatever it posted back to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity removes the intent it returns, so each confirm only sees
            // activities started after its own click.
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static List<JsonObject> minhsOrders() {
        // 10001 is the user id that every test here pairs with SeedLogin.asMinh.
        return TestServer.server.store().where("orders", o -> o.get("user_id").getAsLong() == 10001);
    }

    @Test
    public void placesTheOrderAndOpensPayment() throws Exception {
        SeedLogin.asMinh();
        // Without a held coupon the single 10 000 ticket is ordered at full price.
        LotteryApp.coupon = null;
        Intent next = confirm(openOrder());

        // The server's request log is the failure message, so a missing payment screen shows what
        // was actually sent.
        assertNotNull(TestServer.server.requests().toString(), next);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        List<JsonObject> orders = minhsOrders();
        assertEquals(1, orders.size());
        assertEquals(80002, orders.get(0).get("draw_id").getAsLong());
        assertEquals(10000, orders.get(0).get("total_bet_vnd").getAsLong());
    }

    /** Minh has received the new player's first-order coupon (a ticket for 1 000), held by the app too. */
    public static JsonObject holdTheFirstOrderCoupon(long expiredAt) {
        // Stores a received, unused coupon row for user 10001 and returns that stored object.
        // Callers change its expiry or read its used flag afterwards, and the server sees and
        // updates the same row.
        JsonObject coupon = TestServer.server.store().add("coupons", o("id", 95001, "user_id", 10001, "coupon_type", "first1000d",
                "coupon_name", "Giảm 1.000đ", "discount_vnd", 1000, "no_handling_fee", true, "expired_at_unix", expiredAt,
                "used", 0, "received", 1));
        // The app-side coupon carries only the id and type, matching the stored row through id
        // 95001.
        LotteryApp.coupon = JsonResponseParser.gson.fromJson("{\"id\":95001,\"coupon_type\":\"first1000d\"}", LotteryCoupon.class);
        return coupon;
    }

    @Test
    public void theFirstOrderCouponSellsTheTicketForAThousandAndNotOnceExpired() throws Exception {
        SeedLogin.asMinh();
        long now = System.currentTimeMillis() / 1000;
        // Minh's received first-order coupon, expired a minute ago.
        JsonObject coupon = holdTheFirstOrderCoupon(now - 60);
        KenoCreateOrderActivity activity = openOrder();
        // null here means confirm stopped on a toast rather than a started screen.
        assertNull(confirm(activity));
        assertEquals("Phiếu giảm giá không hợp lệ", SeedLogin.latestToast());
        assertEquals(0, minhsOrders().size());

        // Still valid for an hour: the ticket costs 1 000, as the order screen shows it.
        coupon.addProperty("expired_at_unix", now + 3600);
        assertNotNull(TestServer.server.requests().toString(), confirm(activity));
        // The order pays 1 000 against a ticket priced at 10 000, and the coupon's used flag goes
        // from 0 to 1.
        assertEquals(1000, minhsOrders().get(0).get("order_pay_vnd").getAsLong());
        assertEquals(1, coupon.get("used").getAsInt());
    }

    @Test
    public void withTheCouponTwoTicketsStillShowTheirFullPriceOnEachRow() {
        SeedLogin.asMinh();
        holdTheFirstOrderCoupon(System.currentTimeMillis() / 1000 + 3600);
        // Two tickets of 10 000: the coupon does not apply to the 20 000 order.
        KenoCreateOrderActivity activity = openOrder(2);

        // The container holds one row view per bet record passed in the intent.
        assertEquals(2, activity.recordsContainer.getChildCount());
        for (int i = 0; i < 2; i++) {
            BetRecordOrderView row = (BetRecordOrderView) activity.recordsContainer.getChildAt(i);
            // Each row shows the full 10 000 and keeps originAmountText hidden, even though a
            // valid coupon is held.
            assertEquals(CurrencyFormatter.formatCurrency(row.getContext(), 10000), row.amountText.getText().toString());
            assertEquals(View.GONE, row.originAmountText.getVisibility());
        }
    }
}
