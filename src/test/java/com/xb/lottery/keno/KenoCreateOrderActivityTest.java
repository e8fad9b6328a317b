package com.xb.lottery.keno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonObject;
import com.xb.community.R;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.lottery.net.bean.KenoSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.net.http.JsonResponseParser;

@RunWith(AppTestRunner.class)
public class KenoCreateOrderActivityTest {
    @Test
    public void placesTheOrderAndOpensPayment() throws Exception {
        SeedLogin.asMinh();
        LotteryApp.coupon = null;
        // The open draw as get_selections answers it (bets close in ten minutes), and one 10 000 VND ticket.
        long stop = System.currentTimeMillis() / 1000 + 600;
        KenoSelection selection = JsonResponseParser.gson.fromJson(
                "{\"keno_id\":80002,\"issue\":\"#0080002\",\"stop_bet_at\":" + stop + "}", KenoSelection.class);
        BetRecord record = new BetRecord();
        record.betType = BetRecord.BetType.NUMBERS;
        record.numbers = new int[]{5, 12, 33};
        record.betVnd = 10000;

        Intent intent = KenoCreateOrderActivity.createIntent(RuntimeEnvironment.getApplication(), selection, new BetRecord[]{record});
        KenoCreateOrderActivity activity = Robolectric.buildActivity(KenoCreateOrderActivity.class, intent).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        activity.findViewById(R.id.btn_order_confirm).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull(TestServer.server.requests().toString(), next);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        List<JsonObject> orders = TestServer.server.store().where("orders", o -> o.get("user_id").getAsLong() == 10001);
        assertEquals(1, orders.size());
        assertEquals(80002, orders.get(0).get("draw_id").getAsLong());
        assertEquals(10000, orders.get(0).get("total_bet_vnd").getAsLong());
    }
}
