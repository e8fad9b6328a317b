/*
 * Drives Power 6/55 through PowerActivity into PowerCreateOrderActivity. The first test has no
 * coupon: it waits for BetRecordsFragment, checks the five-ticket cap with six random picks and
 * six distinct numbers within 1 to 55, and checks the order stored as lottery_type 2. The second
 * test holds the first-order coupon through KenoCreateOrderActivityTest.holdTheFirstOrderCoupon,
 * so the activity shows CouponBetRecordsFragment instead. It taps through the guide screens with
 * NoviceGuideActivityTest.tapThrough and checks that the order pays 1 000 and marks the coupon
 * used. Both tests reopen draw 81001 for an hour first.
 */
package com.xb.lottery.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xb.lottery.keno.KenoCreateOrderActivityTest;
import com.xb.community.R;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.PaymentActivity;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.topnews.views.NoviceGuideActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.keno.bet.BetRecordsFragment;
import app.keno.bet.CouponBetRecordsFragment;

@RunWith(AppTestRunner.class)
public class PowerActivityTest {
    @Test
    public void fillsUpToFiveTicketsOfSixInFiftyFiveAndOrdersThem() throws Exception {
        SeedLogin.asMinh();
        // Minh has no new-player coupon (that would open the coupon's one-ticket page).
        LotteryApp.coupon = null;
        // The seeded Power 6/55 draw takes bets for another hour.
        TestServer.server.store().find("draws", "draw_id", 81001).addProperty("draw_at", System.currentTimeMillis() / 1000 + 3600);

        PowerActivity activity = Robolectric.buildActivity(PowerActivity.class).setup().get();
        // A one-element array lets the wait lambda assign the fragment it finds.
        BetRecordsFragment[] page = new BetRecordsFragment[1];
        // The fragment's selection is non-null only once the draw has arrived, so the issue text
        // is read after that.
        SeedLogin.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BetRecordsFragment
                && (page[0] = (BetRecordsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).selection != null);
        assertEquals("#00581", page[0].selectionsText.getText().toString());

        for (int i = 0; i < 6; i++) {
            // Five taps fill the five ticket slots; the sixth is refused with a toast formatting
            // the limit of 5.
            page[0].getView().findViewById(R.id.selector_random).performClick();
        }
        assertEquals(activity.getString(R.string.keno_bet_records_maxium, 5), SeedLogin.latestToast());
        List<BetRecord> bets = page[0].getBetRecords();
        assertEquals(5, bets.size());
        for (BetRecord bet : bets) {
            // A set of six distinct numbers, each within 1 to 55, means no ticket repeats a
            // number.
            Set<Integer> distinct = new HashSet<>();
            for (int n : bet.getNumbers()) {
                assertTrue(n >= 1 && n <= 55);
                distinct.add(n);
            }
            assertEquals(6, distinct.size());
        }

        activity.confirmBottomView.findViewById(R.id.btn_records_confirm).performClick();
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PowerCreateOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        // Confirming starts the order screen for a result with request code 80, the same code as
        // in the Mega flow.
        assertEquals(80, order.requestCode);
        // The recorded intent is replayed, since Robolectric does not launch a started activity
        // itself.
        PowerCreateOrderActivity create = Robolectric.buildActivity(PowerCreateOrderActivity.class, order.intent).setup().get();
        ((CheckBox) create.findViewById(R.id.cb_agreement)).setChecked(true);
        create.findViewById(R.id.btn_order_confirm).performClick();
        Intent[] pay = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the wait passes over
        // other started screens until PaymentActivity appears.
        SeedLogin.waitFor(() -> (pay[0] = shadowOf(create).getNextStartedActivity()) != null
                && pay[0].getComponent().getClassName().equals(PaymentActivity.class.getName()));

        assertNotNull(TestServer.server.requests().toString(), pay[0]);
        assertEquals(PaymentActivity.class.getName(), pay[0].getComponent().getClassName());
        List<JsonObject> orders = TestServer.server.store().where("orders", o -> o.get("user_id").getAsLong() == 10001);
        assertEquals(1, orders.size());
        // Only one order exists for user 10001: lottery_type 2 on draw 81001, with five records
        // totalling 50 000.
        assertEquals(2, orders.get(0).get("lottery_type").getAsInt());
        assertEquals(81001, orders.get(0).get("draw_id").getAsLong());
        assertEquals(5, orders.get(0).getAsJsonArray("bet_records").size());
        assertEquals(50000, orders.get(0).get("total_bet_vnd").getAsLong());
    }

    @Test
    public void theLoginCouponsGuidesPickTheTicketAndOrderItForTheCouponsPrice() throws Exception {
        SeedLogin.asMinh();
        TestServer.server.store().find("draws", "draw_id", 81001).addProperty("draw_at", System.currentTimeMillis() / 1000 + 3600);
        // The coupon valid for an hour sets LotteryApp.coupon, so the activity opens the coupon
        // page rather than BetRecordsFragment.
        JsonObject coupon = KenoCreateOrderActivityTest.holdTheFirstOrderCoupon(System.currentTimeMillis() / 1000 + 3600);

        PowerActivity activity = Robolectric.buildActivity(PowerActivity.class).setup().get();
        CouponBetRecordsFragment[] page = new CouponBetRecordsFragment[1];
        // waitFor's result is asserted here, so the test fails at once if the coupon page or its
        // currentSelection never appears.
        assertTrue(SeedLogin.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CouponBetRecordsFragment
                && (page[0] = (CouponBetRecordsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).currentSelection != null));
        // The first guide picks the random ticket, the second places the order.
        NoviceGuideActivityTest.tapThrough(activity);
        // After the first guide the page holds a ticket of six numbers.
        assertEquals(6, page[0].getBetRecords().get(0).getNumbers().length);
        NoviceGuideActivityTest.tapThrough(activity);

        // The second guide confirms the records, which starts the order screen for a result.
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PowerCreateOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        PowerCreateOrderActivity create = Robolectric.buildActivity(PowerCreateOrderActivity.class, order.intent).setup().get();
        ((CheckBox) create.findViewById(R.id.cb_agreement)).setChecked(true);
        create.findViewById(R.id.btn_order_confirm).performClick();
        // The stored coupon row is the object returned above, so its used flag turning 1 shows
        // that the server applied the coupon.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> coupon.get("used").getAsInt() == 1));
        List<JsonObject> orders = TestServer.server.store().where("orders", o -> o.get("user_id").getAsLong() == 10001);
        // The single ticket is paid at the coupon's 1 000.
        assertEquals(1000, orders.get(0).get("order_pay_vnd").getAsLong());
    }
}
