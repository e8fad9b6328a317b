/*
 * Tests that the wallet history screen groups records by month and shows their times. Each test
 * adds rows to the test server's wallet_history table for user 10001 beside the seeded recharge,
 * opens the screen and waits for monthKeys and the adapter to fill. It then idles the main looper
 * so list rows exist before they are read or clicked.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.wallet.ui.WalletHistoryAdapter;

import static stubs.server.Json.o;

@RunWith(AppTestRunner.class)
public class WalletHistoryActivityTest {
    @Test
    public void groupsTheRecordsByMonth() throws Exception {
        SeedLogin.asMinh();
        // Besides the seeded store recharge (December 2025), a store withdrawal in January 2026.
        Calendar jan = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, and the row stores that instant in Unix
        // seconds.
        jan.set(2026, Calendar.JANUARY, 10, 12, 0);
        TestServer.server.store().add("wallet_history", o("user_id", 10001, "wallet_type", 1, "is_consume", 1,
                "event_id", 2, "amount", 10000, "balance", 190000, "created_at_unix", (float) (jan.getTimeInMillis() / 1000),
                "event_desc", "Rút tiền", "data", o("withdraw_id", 77, "withdraw_type", "store")));

        WalletHistoryActivity activity = Robolectric.buildActivity(WalletHistoryActivity.class).setup().get();
        // Two month groups are expected, one for the seeded recharge and one for the added
        // withdrawal.
        SeedLogin.waitFor(() -> activity.monthKeys.size() == 2);

        assertEquals(TestServer.server.requests().toString(), 2, activity.monthKeys.size());
        // The month keys come newest first.
        assertEquals(202601, (int) activity.monthKeys.get(0));
        assertEquals(202512, (int) activity.monthKeys.get(1));
        // getChild takes a group and a child index, so (0, 0) is the newest month's first record.
        assertEquals("Rút tiền", activity.historyAdapter.getChild(0, 0).getEventDesc());
        assertEquals(200000, activity.historyAdapter.getChild(1, 0).getAmount());
        // A withdrawal's record opens that withdrawal.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the newest month's header, so position 1 is the withdrawal record under it.
        activity.historyListView.performItemClick(activity.historyListView.getChildAt(1), 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawStoreInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The started screen receives withdraw_id 77 from the row's data object.
        assertEquals(77, opened.getLongExtra("extra.withdraw_id", 0));
    }

    @Test
    public void aRecordShowsTheMinuteTheServerSent() throws Exception {
        SeedLogin.asMinh();
        // A current time in whole seconds (6 December 2025), newer than the seeded recharge.
        long createdAt = 1765000150L;
        TestServer.server.store().add("wallet_history", o("user_id", 10001, "wallet_type", 1, "is_consume", 1,
                "event_id", 1, "amount", 5000, "balance", 195000, "created_at_unix", createdAt,
                "event_desc", "Thanh toán đơn 1", "data", o("order_id", 1)));

        WalletHistoryActivity activity = Robolectric.buildActivity(WalletHistoryActivity.class).setup().get();
        // Both records fall in one month, giving one group with two children.
        SeedLogin.waitFor(() -> activity.monthKeys.size() == 1 && activity.historyAdapter.getChildrenCount(0) == 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Row 1 is the first child under the single header. It holds the added record, which is
        // newer than the seeded one, so records within a month are listed newest first.
        String date = ((WalletHistoryAdapter.WalletHistoryItemHolder) activity.historyListView.getChildAt(1).getTag())
                .dateView.getText().toString();
        // The expected text is built with the same pattern, default locale and default time zone,
        // so the check holds on any machine; seconds are multiplied by 1000 for Date.
        assertEquals(new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(new Date(createdAt * 1000)), date);
    }
}
