/*
 * Drives the wallet withdraw screen through its store and momo tabs against the test server's
 * store, checking what each path records in the "withdraws" collection and in the wallet balance
 * of user 10001. Helpers read the fragment now in the container, filter that user's withdrawals,
 * and press "sure" on the latest dialog. Each test waits for the fragment and its walletInfo
 * before touching inputs. The store path ends on WithdrawStoreInfoActivity and the momo path on
 * WithdrawMomoInfoActivity, each built from the intent the withdraw screen started.
 */
package com.xb.lottery.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.google.gson.JsonObject;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.wallet.ui.StoreWithdrawFragment;
import app.wallet.ui.WithdrawMomoFragment;
import stubs.server.ApiServer;

@RunWith(AppTestRunner.class)
public class WalletWithdrawActivityTest {
    /**
     * Returns whatever fragment sits in fragment_container now; tapping a tab changes it, so
     * callers recheck its type every time.
     */
    private static Fragment shown(WalletWithdrawActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Rows of the server's withdraws collection whose user_id is 10001, the wallet the tests
     * check; an empty list means no withdrawal was made.
     */
    private static List<JsonObject> withdrawals() {
        return TestServer.server.store().where("withdraws", w -> w.get("user_id").getAsLong() == 10001);
    }

    /** Confirms the dialog the screen just opened (its own "sure" button). */
    private static void confirm() {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opened the dialog to be confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sure).performClick();
    }

    @Test
    public void storeWithdrawalIsMadeAndReportedCollected() throws Exception {
        SeedLogin.asMinh();
        WalletWithdrawActivity activity = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
        // The store name is read right after, so both the fragment and its walletInfo must be
        // present first.
        SeedLogin.waitFor(() -> shown(activity) instanceof StoreWithdrawFragment && ((StoreWithdrawFragment) shown(activity)).walletInfo != null);
        StoreWithdrawFragment store = (StoreWithdrawFragment) shown(activity);
        assertEquals("Cửa hàng Vietlott Quận 1", store.storeNameView.getText().toString());

        store.amountInput.setText("50000");
        store.getView().findViewById(R.id.btn_sure).performClick();
        // A one-slot array lets the lambda keep the intent it polled, since getNextStartedActivity
        // hands out each started intent only once.
        Intent[] next = new Intent[1];
        SeedLogin.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WithdrawStoreInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // One withdrawal is recorded and the balance drops from 200000, the amount the
        // failed-input test leaves untouched, by the 50000 entered, giving 150000.
        assertEquals(1, withdrawals().size());
        assertEquals(150000, TestServer.server.store().wallet(10001).get("balance").getAsLong());

        // The info screen is built from the very intent the withdraw screen started, so it shows
        // that withdrawal: 50000 formatted as "50,000đ".
        WithdrawStoreInfoActivity info = Robolectric.buildActivity(WithdrawStoreInfoActivity.class, next[0]).setup().get();
        assertEquals("50,000đ", info.amountView.getText().toString());
        assertEquals("NAP10001", info.withdrawCodeView.getText().toString());
        // Reporting success goes through a confirm dialog; the status text is awaited before the
        // server row's status is checked for Completed.
        info.findViewById(R.id.btn_report_success).performClick();
        confirm();
        SeedLogin.waitFor(() -> info.getString(R.string.keno_withdraw_shop_completed).contentEquals(info.statusText.getText()));

        assertEquals("Completed", withdrawals().get(0).get("status").getAsString());
        assertEquals(info.getString(R.string.keno_withdraw_shop_completed), info.statusText.getText().toString());
    }

    @Test
    public void theStoreTabTappedBeforeTheConfigLoadsStillShowsTheStore() throws Exception {
        SeedLogin.asMinh();
        // The config is answered only once the store tab has been tapped.
        String path = "/api/lottery/withdraw/get_init_config";
        // holdAnswers keeps the config request unanswered until this latch counts down, so the
        // store tab is tapped while the config is still pending.
        CountDownLatch tapped = new CountDownLatch(1);
        ApiServer.Route route = TestServer.holdAnswers(path, tapped);
        WalletWithdrawActivity activity;
        try {
            activity = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
            activity.storeTabView.performClick();
            // Runs the tap's queued main-thread work before the held answer is released.
            shadowOf(Looper.getMainLooper()).idle();
            tapped.countDown();
            SeedLogin.waitFor(() -> shown(activity) instanceof StoreWithdrawFragment && ((StoreWithdrawFragment) shown(activity)).walletInfo != null);
        } finally {
            // A second countDown has no effect once the latch is at zero, but it frees the held
            // answer if anything above threw; the route holdAnswers returned is then re-registered
            // for the path.
            tapped.countDown();
            TestServer.server.route(path, route);
        }

        assertEquals("Cửa hàng Vietlott Quận 1", ((StoreWithdrawFragment) shown(activity)).storeNameView.getText().toString());
    }

    @Test
    public void momoWithdrawalIsMadeAndAProblemReported() throws Exception {
        SeedLogin.asMinh();
        WalletWithdrawActivity activity = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
        // The momo tab is tapped only once the presenter's data has loaded.
        SeedLogin.waitFor(() -> activity.presenter.data != null);
        activity.momoTabView.performClick();
        SeedLogin.waitFor(() -> shown(activity) instanceof WithdrawMomoFragment && ((WithdrawMomoFragment) shown(activity)).walletInfo != null);
        WithdrawMomoFragment momo = (WithdrawMomoFragment) shown(activity);

        momo.momoAccountInput.setText("0912345678");
        momo.amountInput.setText("20000");
        momo.getView().findViewById(R.id.btn_sure).performClick();
        // Unlike the store path, this one confirms a dialog after the sure click before the next
        // screen starts.
        confirm();
        Intent[] next = new Intent[1];
        SeedLogin.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WithdrawMomoInfoActivity.class.getName(), next[0].getComponent().getClassName());
        JsonObject made = withdrawals().get(0);
        assertEquals("momo", made.get("kind").getAsString());
        assertEquals("0912345678", made.get("momo_account").getAsString());

        WithdrawMomoInfoActivity info = Robolectric.buildActivity(WithdrawMomoInfoActivity.class, next[0]).setup().get();
        TextView status = info.findViewById(R.id.tv_withdraw_status);
        // The info screen loads the withdrawal's status, and the platform-confirmed text must show
        // before the problem report is pressed.
        SeedLogin.waitFor(() -> info.getString(R.string.keno_withdraw_momo_platform_confirmed).contentEquals(status.getText()));
        assertEquals("0912345678", ((TextView) info.findViewById(R.id.tv_momo_account)).getText().toString());
        info.findViewById(R.id.btn_report_error).performClick();
        confirm();
        SeedLogin.waitFor(() -> info.getString(R.string.keno_withdraw_momo_user_issued).contentEquals(status.getText()));

        // Reporting a problem moves the server row to UserIssued and the status view to the
        // matching string.
        assertEquals("UserIssued", withdrawals().get(0).get("status").getAsString());
        assertEquals(info.getString(R.string.keno_withdraw_momo_user_issued), status.getText().toString());
    }

    @Test
    public void wrongAmountsAndAMissingMomoAccountSendNothing() throws Exception {
        SeedLogin.asMinh();
        WalletWithdrawActivity activity = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
        SeedLogin.waitFor(() -> shown(activity) instanceof StoreWithdrawFragment && ((StoreWithdrawFragment) shown(activity)).walletInfo != null);
        StoreWithdrawFragment store = (StoreWithdrawFragment) shown(activity);
        // More than the 200 000 that may be withdrawn, then nothing at all.
        for (String amount : new String[]{"200001", "0", ""}) {
            store.amountInput.setText(amount);
            store.getView().findViewById(R.id.btn_sure).performClick();
        }
        activity.momoTabView.performClick();
        SeedLogin.waitFor(() -> shown(activity) instanceof WithdrawMomoFragment && ((WithdrawMomoFragment) shown(activity)).walletInfo != null);
        WithdrawMomoFragment momo = (WithdrawMomoFragment) shown(activity);
        // With an empty account, the sure click still opens the confirm dialog; the hint toast
        // after confirming is the rejection.
        momo.momoAccountInput.setText("");
        momo.amountInput.setText("20000");
        momo.getView().findViewById(R.id.btn_sure).performClick();
        confirm();
        String hint = activity.getString(R.string.keno_withdraw_momo_account_hint);
        SeedLogin.waitFor(() -> hint.equals(SeedLogin.latestToast()));

        assertEquals(hint, SeedLogin.latestToast());
        assertTrue(withdrawals().isEmpty());
        // 200000 is the starting balance; the first store amount, 200001, was one over it.
        assertEquals(200000, TestServer.server.store().wallet(10001).get("balance").getAsLong());
    }
}
