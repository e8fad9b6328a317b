/*
 * Runs Mega 6/45 from picking tickets to payment. The coupon is cleared and draw 82001 reopened,
 * then the test waits for PowerBetFragment to have a selected issue. Six random picks check the
 * five-ticket cap. The confirm intent is then replayed as MegaCreateOrderActivity, whose order
 * button must start PaymentActivity. Last, the single order stored for user 10001 is checked.
 */
package com.xb.lottery.mega;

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
import com.xb.community.R;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.keno.PaymentActivity;
import com.xb.lottery.net.bean.BetRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.mega.bet.PowerBetFragment;

@RunWith(AppTestRunner.class)
public class MegaActivityTest {
    @Test
    public void fillsUpToFiveTicketsOfSixInFortyFiveAndOrdersThem() throws Exception {
        SeedLogin.asMinh();
        // Minh has no new-player coupon (that would open the coupon's one-ticket page).
        LotteryApp.coupon = null;
        // The seeded Mega 6/45 draw takes bets for another hour.
        TestServer.server.store().find("draws", "draw_id", 82001).addProperty("draw_at", System.currentTimeMillis() / 1000 + 3600);

        MegaActivity activity = Robolectric.buildActivity(MegaActivity.class).setup().get();
        // A one-element array lets the lambda below hand back the fragment, since a lambda can
        // only capture effectively final locals.
        PowerBetFragment[] page = new PowerBetFragment[1];
        // Waits for both the fragment and its selectedIssue, so the issue text is read only after
        // the selection has arrived; the assignment inside the condition captures the fragment.
        SeedLogin.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PowerBetFragment
                && (page[0] = (PowerBetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).selectedIssue != null);
        assertEquals("#00682", page[0].selectionsView.getText().toString());

        // Five taps each add a random ticket; the sixth is refused with a toast that formats the
        // limit of 5.
        for (int i = 0; i < 6; i++) {
            page[0].getView().findViewById(R.id.selector_random).performClick();
        }
        assertEquals(activity.getString(R.string.keno_bet_records_maxium, 5), SeedLogin.latestToast());
        List<BetRecord> bets = page[0].getBetRecords();
        assertEquals(5, bets.size());
        for (BetRecord bet : bets) {
            // Six distinct numbers all within 1 to 45 mean no ticket repeats a number.
            Set<Integer> distinct = new HashSet<>();
            for (int n : bet.getNumbers()) {
                assertTrue(n >= 1 && n <= 45);
                distinct.add(n);
            }
            assertEquals(6, distinct.size());
        }

        activity.confirmBottomView.findViewById(R.id.btn_records_confirm).performClick();
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MegaCreateOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        assertEquals(80, order.requestCode);
        // Robolectric records started activities without launching them, so the recorded intent is
        // used to build the order screen.
        MegaCreateOrderActivity create = Robolectric.buildActivity(MegaCreateOrderActivity.class, order.intent).setup().get();
        ((CheckBox) create.findViewById(R.id.cb_agreement)).setChecked(true);
        create.findViewById(R.id.btn_order_confirm).performClick();
        Intent[] pay = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the wait passes over
        // any other started screen until PaymentActivity appears.
        SeedLogin.waitFor(() -> (pay[0] = shadowOf(create).getNextStartedActivity()) != null
                && pay[0].getComponent().getClassName().equals(PaymentActivity.class.getName()));

        assertNotNull(TestServer.server.requests().toString(), pay[0]);
        assertEquals(PaymentActivity.class.getName(), pay[0].getComponent().getClassName());
        List<JsonObject> orders = TestServer.server.store().where("orders", o -> o.get("user_id").getAsLong() == 10001);
        assertEquals(1, orders.size());
        // The server stored the order as lottery_type 3 on draw 82001, with five records totalling
        // 50 000.
        assertEquals(3, orders.get(0).get("lottery_type").getAsInt());
        assertEquals(82001, orders.get(0).get("draw_id").getAsLong());
        assertEquals(5, orders.get(0).getAsJsonArray("bet_records").size());
        assertEquals(50000, orders.get(0).get("total_bet_vnd").getAsLong());
    }
}
