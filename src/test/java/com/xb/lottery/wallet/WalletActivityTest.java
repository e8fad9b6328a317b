/*
 * Tests the lottery wallet screen. The first test waits for walletInfo and checks the three
 * balances. It then checks that the history button starts WalletHistoryActivity, and that recharge
 * and withdraw start their screens for results with request codes 100 and 101. The second test
 * opens and closes the bonus prompt and checks that the recharge button's container ends at the
 * top it had before.
 */
package com.xb.lottery.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class WalletActivityTest {
    @Test
    public void showsTheBalancesAndOpensHistoryRechargeAndWithdraw() throws Exception {
        SeedLogin.asMinh();
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class,
                WalletActivity.newIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        // The balance views are only filled once walletInfo has loaded.
        SeedLogin.waitFor(() -> activity.walletInfo != null);

        // Minh's lottery wallet: 200 000 cash, no bonus.
        assertEquals("200,000", activity.totalBalanceView.getText().toString());
        assertEquals("200,000", activity.cashBalanceView.getText().toString());
        assertEquals("0", activity.bonusBalanceView.getText().toString());

        activity.findViewById(R.id.wallet_history).performClick();
        assertEquals(WalletHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_recharge).performClick();
        // getNextStartedActivityForResult removes what it returns, so each check reads the intent
        // from the click just before it.
        ShadowActivity.IntentForResult recharge = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WalletRechargeStoreActivity.class.getName(), recharge.intent.getComponent().getClassName());
        assertEquals(100, recharge.requestCode);
        activity.findViewById(R.id.btn_withdraw).performClick();
        ShadowActivity.IntentForResult withdraw = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WalletWithdrawActivity.class.getName(), withdraw.intent.getComponent().getClassName());
        assertEquals(101, withdraw.requestCode);
    }

    @Test
    public void theBonusPromptOpensAndClosesWithoutLeavingAGap() throws Exception {
        SeedLogin.asMinh();
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class,
                WalletActivity.newIntent(RuntimeEnvironment.getApplication(), null)).setup().visible().get();
        SeedLogin.waitFor(() -> activity.walletInfo != null);
        View below = activity.findViewById(R.id.btn_recharge);
        // One second of looper time lets layout settle before the baseline position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The button's parent is measured because it is the view placed below the prompt in the
        // layout.
        int belowTop = ((View) below.getParent()).getTop();

        activity.findViewById(R.id.iv_bonus_balance_question).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A positive height shows the prompt was laid out open.
        assertTrue(activity.bonusBalancePrompt.getHeight() > 0);

        activity.bonusBalancePrompt.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same top after closing shows the prompt gave its space back.
        assertEquals(belowTop, ((View) below.getParent()).getTop());
    }
}
