/*
 * Seeds withdrawals into the test server's store, opens the withdraw history list, and checks its
 * grouping, order and date text, plus which info screen a tap starts. Rows are grouped by month,
 * so each test waits for one month key and idles the main looper so the list lays out. It then
 * reads or clicks children by position, with position 0 taken by the month group.
 */
package com.xb.lottery.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.LocalDateTime;
import java.time.ZoneId;

import app.wallet.ui.WithdrawHistoryAdapter;

import static stubs.server.Json.o;

@RunWith(AppTestRunner.class)
public class WithdrawHistoryActivityTest {
    @Test
    public void listsTheWithdrawalsAndOpensEachKindsPage() throws Exception {
        SeedLogin.asMinh();
        // created_at is in epoch seconds; the rows are 60 seconds apart, so 502 is the newer one.
        long now = System.currentTimeMillis() / 1000;
        TestServer.server.store().add("withdraws", o("id", 501, "kind", "store", "user_id", 10001, "amount", 30000,
                "handling_fee_vnd", 0, "income_amount", 30000, "status", "Created", "created_at", now - 60, "store_id", 1));
        TestServer.server.store().add("withdraws", o("id", 502, "kind", "momo", "user_id", 10001, "amount", 20000,
                "handling_fee_vnd", 0, "income_amount", 20000, "status", "PlatformConfirmed", "created_at", now,
                "momo_account", "0912345678"));

        WithdrawHistoryActivity activity = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        SeedLogin.waitFor(() -> activity.monthKeys.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The first argument puts the server's request log into the failure message; group 0 must
        // hold both withdrawals.
        assertEquals(TestServer.server.requests().toString(), 2, activity.historyAdapter.getChildrenCount(0));
        // Newest first: the MoMo withdrawal, then the store one.
        activity.historyListView.performItemClick(activity.historyListView.getChildAt(1), 1, 0);
        Intent momo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawMomoInfoActivity.class.getName(), momo.getComponent().getClassName());
        // The clicked row passes its id under extra.withdraw_id, and its kind picks the target
        // screen: momo opens the momo info screen, store the store one.
        assertEquals(502, momo.getLongExtra("extra.withdraw_id", 0));
        activity.historyListView.performItemClick(activity.historyListView.getChildAt(2), 2, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawStoreInfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(501, store.getLongExtra("extra.withdraw_id", 0));
    }

    @Test
    public void aWithdrawalMadeJustAfterMidnightShowsHour00InTheListAndOnItsPage() throws Exception {
        SeedLogin.asMinh();
        // Built from a local time in the system default zone and turned into the epoch seconds
        // that created_at holds.
        long createdAt = LocalDateTime.of(2026, 3, 15, 0, 30).atZone(ZoneId.systemDefault()).toEpochSecond();
        TestServer.server.store().add("withdraws", o("id", 503, "kind", "momo", "user_id", 10001, "amount", 20000,
                "handling_fee_vnd", 0, "income_amount", 20000, "status", "PlatformConfirmed", "created_at", createdAt,
                "momo_account", "0912345678"));

        WithdrawHistoryActivity activity = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        SeedLogin.waitFor(() -> activity.monthKeys.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        // 00:30 on 15 March, not 24:30 of that day.
        String date = ((WithdrawHistoryAdapter.ChildViewHolder) activity.historyListView.getChildAt(1).getTag())
                .dateView.getText().toString();
        // The list shows month.day hour:minute; the info screen below also puts the year in front.
        assertEquals("03.15 00:30", date);
        activity.historyListView.performItemClick(activity.historyListView.getChildAt(1), 1, 0);
        WithdrawMomoInfoActivity info = Robolectric.buildActivity(WithdrawMomoInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The info screen fills in its date after loading, so the test waits for any text before
        // comparing.
        SeedLogin.waitFor(() -> info.withdrawDateView.getText().length() > 0);

        assertEquals("2026.03.15 00:30", info.withdrawDateView.getText().toString());
    }
}
