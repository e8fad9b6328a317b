package com.xb.lottery.keno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.TestServer;
import com.community.app.net.bean.LoginUser;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class KenoActivityTest {
    @Test
    public void showsTheOpenDrawAndTheWalletBalance() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        LoginUser user = new LoginUser();
        user.setUserId(10001);
        user.setJacketId(20001);
        AppPrefs.setLoginUser(user);

        KenoActivity activity = Robolectric.buildActivity(KenoActivity.class,
                KenoActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        TextView wallet = activity.findViewById(R.id.tv_wallet_balance);
        TextView issue = null;
        for (int i = 0; i < 200 && (issue == null || !"#0080002".contentEquals(issue.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            issue = activity.findViewById(R.id.tv_selections);
        }

        // The seeded open Keno draw (80001 is drawn already) and Minh's wallet of 200 000.
        org.junit.Assert.assertNotNull(TestServer.server.requests().toString(), issue);
        assertEquals("#0080002", issue.getText().toString());
        assertTrue(wallet.getText().toString(), wallet.getText().toString().startsWith("200"));
        assertTrue(TestServer.server.requests().toString().contains("/api/lottery/keno_bet/get_selections"));
    }
}
