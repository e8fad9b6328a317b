/*
 * Robolectric tests of rewarding a post's author with coins. openFromLansPost logs in, opens the
 * detail of post 40002, follows the reward button's intent into RewardAuthorActivity and waits for
 * a balance of 50. Tests then pick an amount, press reward and check the toast, the shown balance
 * and the wallets in the store: 10 coins go through, while 100 is refused with no request sent.
 */
package com.community.app.views.postdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class RewardAuthorActivityTest {
    /** From Lan's post, as its reader opens the reward page. */
    private RewardAuthorActivity openFromLansPost() throws Exception {
        SeedLogin.asMinh();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                PostDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 40002L, 0)).setup().get();
        // The reward entry in the header is clicked only once the post has loaded.
        assertTrue(SeedLogin.waitFor(() -> PostDetailActivity.getPostDetail(detail) != null));
        detail.headerView.findViewById(R.id.reward_tv).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(RewardAuthorActivity.class.getName(), intent.getComponent().getClassName());
        RewardAuthorActivity reward = Robolectric.buildActivity(RewardAuthorActivity.class, intent).setup().get();
        // No amount is chosen until the balance has reached the screen.
        TextView balance = reward.findViewById(R.id.coin_yue_tv);
        // Minh's coins, from the stand-in.
        assertTrue(balance.getText().toString(), SeedLogin.waitFor(() -> balance.getText().toString().contains("50")));
        return reward;
    }

    /**
     * Reads a user's coin count straight from the store's wallet.
     */
    private static double coins(long userId) {
        return TestServer.server.store().wallet(userId).get("coin").getAsDouble();
    }

    @Test
    public void rewardsTheAuthorWithTheChosenCoins() throws Exception {
        RewardAuthorActivity reward = openFromLansPost();
        reward.findViewById(R.id.coin_10_tv).performClick();
        reward.findViewById(R.id.reward_tv).performClick();

        assertTrue(SeedLogin.waitFor(() -> "Thanks for the reward".equals(SeedLogin.latestToast())));
        // Giving 10 moves the giver's wallet from 50 to 40, and the author's wallet must end at
        // 20.
        assertEquals(40.0, coins(10001L), 0.001);
        assertEquals(20.0, coins(10002L), 0.001);
        TextView balance = reward.findViewById(R.id.coin_yue_tv);
        assertTrue(balance.getText().toString(), SeedLogin.waitFor(() -> balance.getText().toString().contains("40")));
    }

    @Test
    public void refusesMoreCoinsThanTheBalance() throws Exception {
        RewardAuthorActivity reward = openFromLansPost();
        reward.findViewById(R.id.coin_100_tv).performClick();
        // Counting the requests first lets the check look only at those sent after the click.
        int before = TestServer.server.requests().size();
        reward.findViewById(R.id.reward_tv).performClick();

        assertEquals("Not enough coins", SeedLogin.latestToast());
        // The pause and idle give any request the click might queue time to be recorded.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TestServer.server.requests().subList(before, TestServer.server.requests().size())
                .contains("POST /api/coin/reward_jacket"));
        // With the reward refused, the giver's balance stays at 50.
        assertEquals(50.0, coins(10001L), 0.001);
    }
}
