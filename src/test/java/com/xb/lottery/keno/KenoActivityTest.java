/*
 * Robolectric tests of the Keno lottery screen against a TestServer stub. Each test seeds the
 * stub's store with config, draws, orders or chat posts, logs in a seeded user, and opens
 * KenoActivity through createIntent with 0 or with an order id. Loading happens off the main
 * thread, so the tests poll: they combine real sleeps with main-looper idling and wait for a
 * fragment or a text to appear. Static state is shared across tests, including LotteryApp.coupon
 * and LotteryApp.config, the latest toast and the latest dialog, so some tests reset it first.
 */
package com.xb.lottery.keno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.xb.community.R;
import com.xb.lottery.LotteryApp;
import com.xb.lottery.net.bean.BetRecord;
import com.xb.topnews.views.NoviceGuideActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.keno.LotteryPages;
import app.keno.ui.BetRecordsFragment;
import app.keno.ui.KenoBetFragment;
import app.keno.ui.KenoBonusFragment;
import stubs.server.Json;

import static stubs.server.Json.o;

@RunWith(AppTestRunner.class)
public class KenoActivityTest {
    @Test
    public void showsTheOpenDrawAndTheWalletBalance() throws Exception {
        SeedLogin.asMinh();
        // Clears the static coupon, so one kept from an earlier test plays no part in this one.
        LotteryApp.coupon = null;
        // Up to date: no upgrade prompt over the draw's dialogs.
        TestServer.server.store().config().addProperty("lottery_app_version", "1.0");

        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        TextView wallet = activity.findViewById(R.id.tv_wallet_balance);
        TextView issue = null;
        // Up to 200 rounds of a 50 ms real sleep plus 50 ms of looper time, about ten seconds. The
        // sleep lets background requests finish, and idleFor runs what they post to the main
        // thread.
        for (int i = 0; i < 200 && (issue == null || !"#0080002".contentEquals(issue.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            issue = activity.findViewById(R.id.tv_selections);
        }

        // The seeded open Keno draw (80001 is drawn already) and Minh's wallet of 200 000.
        org.junit.Assert.assertNotNull(TestServer.server.requests().toString(), issue);
        assertEquals("#0080002", issue.getText().toString());
        // Only the leading digits are checked, so any grouping separator after "200" passes.
        assertTrue(wallet.getText().toString(), wallet.getText().toString().startsWith("200"));
        assertTrue(TestServer.server.requests().toString().contains("/api/lottery/keno_bet/get_selections"));
    }

    /** Minh, a returning player: one paid order on the drawn draw 80001, its result already seen. */
    private static long returningPlayer() {
        SeedLogin.asMinh();
        LotteryApp.coupon = null;
        // Up to date: no upgrade prompt over the draw's dialogs.
        TestServer.server.store().config().addProperty("lottery_app_version", "1.0");
        JsonArray records = new JsonArray();
        // A single bet on 5, 7 and 8 with a stake of 10,000.
        records.add(o("bet_type", "numbers", "numbers", Json.a(Arrays.asList(new JsonPrimitive(5), new JsonPrimitive(7),
                new JsonPrimitive(8))), "bet_vnd", 10000));
        TestServer.server.store().add("orders", o("order_id", 90001, "user_id", 10001, "draw_id", 80001, "lottery_type", 1,
                "issue", "#0080001", "bet_records", records, "total_bet_vnd", 10000, "handling_fee_vnd", 0,
                "order_pay_vnd", 10000, "order_created_at", 1764999000L, "order_status", "Paid", "store_id", 1));
        LotteryPages.skipShowOrder(RuntimeEnvironment.getApplication(), 90001);
        // The seeded order's id, so tests can open the screen on that order.
        return 90001;
    }

    private static KenoBetFragment betPage(KenoActivity activity) throws InterruptedException {
        // The one-element array lets the lambda keep the fragment it found. The wait ends once the
        // container holds a KenoBetFragment whose selection has loaded; the result of waitFor is
        // not checked here.
        KenoBetFragment[] page = new KenoBetFragment[1];
        SeedLogin.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof KenoBetFragment
                && (page[0] = (KenoBetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).selection != null);
        return page[0];
    }

    @Test
    public void picksUpToThreeBetsAndConfirmsThem() throws Exception {
        returningPlayer();
        // The open draw takes bets for another ten minutes.
        TestServer.server.store().find("draws", "draw_id", 80002).addProperty("draw_at", System.currentTimeMillis() / 1000 + 600);

        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        KenoBetFragment page = betPage(activity);
        page.getView().findViewById(R.id.btn_begin_selection).performClick();
        // One bet of three numbers from 1 to 80; then big and odd from the small/odd panel.
        List<BetRecord> bets = page.getBetRecords();
        assertEquals(1, bets.size());
        // Three distinct numbers, all from 1 to 80, prove that the random bet has no repeats or
        // out-of-range values.
        assertEquals(3, Arrays.stream(bets.get(0).getNumbers()).distinct().filter(n -> n >= 1 && n <= 80).count());
        // A random pick with no count remembered asks for one: five numbers.
        page.getView().findViewById(R.id.selector_random).performClick();
        GridView counts = ShadowDialog.getLatestDialog().findViewById(R.id.gv_count);
        // Index 4 of the count grid gives five numbers, as the check below shows, so the grid
        // starts at a count of one.
        counts.performItemClick(counts.getAdapter().getView(4, null, counts), 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(2, page.getBetRecords().size());
        assertEquals(5, Arrays.stream(page.getBetRecords().get(1).getNumbers()).distinct().filter(n -> n >= 1 && n <= 80).count());
        page.smallOddText.performClick();
        // Choosing "big" in the small/odd panel adds a third bet once it is confirmed.
        page.biggerButton.setChecked(true);
        page.getView().findViewById(R.id.btn_small_odd_sure).performClick();
        assertEquals(3, page.getBetRecords().size());
        // A fourth bet is refused: the toast is the maximum message formatted with 3, and the
        // count stays at 3.
        page.getView().findViewById(R.id.selector_random).performClick();
        assertEquals(activity.getString(R.string.keno_bet_records_maxium, 3), SeedLogin.latestToast());
        assertEquals(3, page.getBetRecords().size());

        // The bar totals the stakes and counts down to the close.
        assertEquals(View.VISIBLE, activity.confirmBottomView.getVisibility());
        // The three bets together make 30,000.
        assertEquals("30,000", activity.confirmBottomView.totalAmountView.getText().toString());
        String left = activity.confirmBottomView.deadlineView.getText().toString();
        // About 600 seconds remain, less the load time, so the countdown may read 10:xx or 09:xx.
        assertTrue(left, left.matches(".*\\b(09|10):\\d\\d.*"));
        activity.confirmBottomView.findViewById(R.id.btn_records_confirm).performClick();
        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KenoCreateOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        // All three bets travel to the order screen in the "extra.records" array.
        assertEquals(3, order.intent.getParcelableArrayExtra("extra.records").length);

        // A next draw's page has no draw until its list arrives, while this draw's countdown still ticks.
        activity.confirmBottomView.updateSelection(null, page.getBetRecords());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(left, activity.confirmBottomView.deadlineView.getText().toString());
    }

    @Test
    public void aCountPickedWithoutRememberingItIsAskedForAgainWithRememberUnchecked() throws Exception {
        returningPlayer();
        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        KenoBetFragment page = betPage(activity);
        // No count remembered yet: the box starts unchecked; Minh picks five and leaves it so.
        page.showRandomCountDialog(false);
        // With no count remembered, the remember box starts unchecked.
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_remember)).isChecked());
        GridView counts = ShadowDialog.getLatestDialog().findViewById(R.id.gv_count);
        counts.performItemClick(counts.getAdapter().getView(4, null, counts), 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Asked again, the box is still unchecked, so confirming does not remember a count.
        page.showRandomCountDialog(false);
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_remember)).isChecked());
    }

    /** Lan answers the chat post (the config's keno_chat_post_id, 40003) with {@code text}, {@code ago} seconds ago. */
    private static void chatMessage(long id, String text, long ago) {
        JsonArray content = new JsonArray();
        content.add(o("t", "text", "d", Json.a(Arrays.asList(o("c", text)))));
        // reply_post_id and root_post_id of 40003 tie the message to the chat post; created_at is
        // in epoch seconds, ago seconds in the past.
        TestServer.server.store().add("posts", o("post_id", id, "ba_id", 30002, "jacket_id", 20003, "reply_post_id", 40003,
                "root_post_id", 40003, "content", content, "created_at", System.currentTimeMillis() / 1000 - ago));
    }

    @Test
    public void theChatListsTheChatPostsRepliesOldestToNewestAndPollsForNewOnes() throws Exception {
        returningPlayer();
        // Cleared so that the wait below passes only once the screen has loaded the config again.
        LotteryApp.config = null;
        // More than a page (20) of messages, a minute apart; the chat tab shows with Keno used before.
        for (int i = 0; i <= 20; i++) {
            // Message i is 60 × (21 − i) seconds old. Message 20 is the newest, 60 s old, and
            // message 0 the oldest, 1260 s old; 21 messages is one more than a page.
            chatMessage(40200 + i, "Kỳ này về số " + i, 60 * (21 - i));
        }
        // The flag is saved before the activity starts, so the screen sees it when it builds its
        // tabs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("keno.used_keno", true).apply();

        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        assertTrue(SeedLogin.waitFor(() -> LotteryApp.config != null));
        ((RadioButton) activity.findViewById(R.id.rb_chat)).setChecked(true);
        assertTrue(SeedLogin.texts(activity) + " " + TestServer.server.requests(),
                SeedLogin.waitFor(() -> SeedLogin.texts(activity).contains("Lan: Kỳ này về số 20")));
        List<String> texts = SeedLogin.texts(activity);
        // 19 before 20 means oldest to newest, and seeing 20 at all means the newest messages were
        // loaded.
        assertTrue(texts.toString(), texts.contains("Lan: Kỳ này về số 19") && texts.indexOf("Lan: Kỳ này về số 19") < texts.indexOf("Lan: Kỳ này về số 20"));

        // A new message: the chat's poll (every ten seconds) brings it in below the others.
        chatMessage(40230, "Về rồi!", 0);
        // Ten seconds of looper time lets the next poll run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertTrue(SeedLogin.texts(activity).toString(), SeedLogin.waitFor(() -> SeedLogin.texts(activity).contains("Lan: Về rồi!")));
        texts = SeedLogin.texts(activity);
        // The new message must land directly after message 20.
        assertEquals(texts.toString(), texts.indexOf("Lan: Kỳ này về số 20") + 1, texts.indexOf("Lan: Về rồi!"));
    }

    @Test
    public void whenTheDrawClosesTheNumbersMoveToTheNextDraw() throws Exception {
        returningPlayer();
        long now = System.currentTimeMillis() / 1000;
        // The open draw closes a few seconds after the page opens, time enough to load on a slow machine.
        TestServer.server.store().find("draws", "draw_id", 80002).addProperty("draw_at", now + 8);
        // The next draw opens for ten minutes and has no drawn numbers yet.
        TestServer.server.store().add("draws", o("lottery_type", 1, "draw_id", 80003, "issue", "#0080003",
                "draw_at", now + 600, "numbers", new JsonArray()));

        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        KenoBetFragment page = betPage(activity);
        assertEquals("#0080002", page.selectionsText.getText().toString());
        page.getView().findViewById(R.id.btn_begin_selection).performClick();
        int[] picked = page.getBetRecords().get(0).getNumbers();
        // The close passes with the page open; its deadline check, due then, finds it closed.
        Thread.sleep(Math.max(0, (now + 8) * 1000 + 100 - System.currentTimeMillis()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        SeedLogin.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The next bet page appears only after the closing dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        KenoBetFragment next = betPage(activity);
        SeedLogin.waitFor(() -> "#0080003".contentEquals(next.selectionsText.getText()));

        assertEquals("#0080003", next.selectionsText.getText().toString());
        assertEquals(1, next.getBetRecords().size());
        // The same numbers carry over to the next draw, with one bet as before.
        assertArrayEquals(picked, next.getBetRecords().get(0).getNumbers());
        assertEquals(activity.getString(R.string.keno_next_selection_toast), SeedLogin.latestToast());
    }

    @Test
    public void anOrderOpensWithItsBetsAndResult() throws Exception {
        long orderId = returningPlayer();
        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup().get();
        KenoBonusFragment[] page = new KenoBonusFragment[1];
        // Opening with an order id shows a KenoBonusFragment; the wait ends once its order status
        // has loaded.
        SeedLogin.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof KenoBonusFragment
                && (page[0] = (KenoBonusFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).orderStatus != null);

        // Two of the three numbers (5, 7) were drawn in 80001: the bet wins 10 000 x 2 x 2.
        assertEquals(TestServer.server.requests().toString(), orderId, page[0].orderStatus.getOrderId());
        assertEquals(1, page[0].betRecordsContainer.getChildCount());
        assertEquals(40000, (long) page[0].orderStatus.getEarnVnd());
        // The status text is the wait-for-bonus string, even though the win is already known.
        assertEquals(activity.getString(R.string.keno_order_status_wait_bonus), page[0].orderStatusText.getText().toString());
    }

    @Test
    public void aDrawnOrdersHiddenProgressBarStaysStillWhenThePlayerComesBack() throws Exception {
        long orderId = returningPlayer();
        ActivityController<KenoActivity> screen = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), orderId)).setup();
        KenoActivity activity = screen.get();
        KenoBonusFragment[] page = new KenoBonusFragment[1];
        SeedLogin.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof KenoBonusFragment
                && (page[0] = (KenoBonusFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).orderStatus != null);
        // The page's progress view, read after the order status has loaded.
        MarqueeProgressView bar = page[0].progressView;
        // 80001 is drawn: its result shows instead of the waiting bar.
        assertEquals(TestServer.server.requests().toString(), View.INVISIBLE, bar.getVisibility());

        // The player leaves for another screen and comes back: as the system does, the window's
        // views are hidden while away and shown again on return (Robolectric's controller leaves
        // them as they are).
        screen.pause().stop();
        activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        screen.restart().start().resume().visible();
        // The progress value right after return; it must not change while time passes.
        int progress = bar.progressBar.getProgress();
        // A 100 ms real sleep and an idle are long enough for a running 2 ms timer to tick many
        // times.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        // The hidden bar's 2 ms timer stays off.
        assertNull("the hidden bar's timer runs", bar.progressDisposable);
        assertEquals(progress, bar.progressBar.getProgress());
    }

    @Test
    public void theLoginCouponsGuidesPickTheTicketAndOrderItForTheCouponsPrice() throws Exception {
        SeedLogin.asMinh();
        TestServer.server.store().config().addProperty("lottery_app_version", "1.0");
        TestServer.server.store().find("draws", "draw_id", 80002).addProperty("draw_at", System.currentTimeMillis() / 1000 + 600);
        // The coupon is valid for one hour; its used field is read later to see it spent.
        JsonObject coupon = KenoCreateOrderActivityTest.holdTheFirstOrderCoupon(System.currentTimeMillis() / 1000 + 3600);

        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        BetRecordsFragment[] page = new BetRecordsFragment[1];
        // When a login coupon is held, the container shows a BetRecordsFragment rather than the
        // bet page.
        assertTrue(SeedLogin.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BetRecordsFragment
                && (page[0] = (BetRecordsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).selection != null));
        // The first guide picks the random ticket, the second places the order.
        NoviceGuideActivityTest.tapThrough(activity);
        // The first guide's ticket has four numbers.
        assertEquals(4, page[0].getBetRecords().get(0).getNumbers().length);
        NoviceGuideActivityTest.tapThrough(activity);

        ShadowActivity.IntentForResult order = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KenoCreateOrderActivity.class.getName(), order.intent.getComponent().getClassName());
        KenoCreateOrderActivity create = Robolectric.buildActivity(KenoCreateOrderActivity.class, order.intent).setup().get();
        ((CheckBox) create.findViewById(R.id.cb_agreement)).setChecked(true);
        create.findViewById(R.id.btn_order_confirm).performClick();
        // The stub marks the coupon used (1) once the order goes through.
        assertTrue(TestServer.server.requests().toString(), SeedLogin.waitFor(() -> coupon.get("used").getAsInt() == 1));
        List<JsonObject> orders = TestServer.server.store().where("orders", o -> o.get("user_id").getAsLong() == 10001);
        // User 10001 is the logged-in player; the order is paid at the coupon's price, 1000.
        assertEquals(1000, orders.get(0).get("order_pay_vnd").getAsLong());
    }
}
