/*
 * Runs the wallet screen against the test server and checks it. One test stores a login by hand in
 * AppPrefs, then polls until the balance text moves off its starting "0.0". The other test uses
 * SeedLogin and waits for the coin records to load. It then opens the recharge popup and checks
 * that tapping the second product starts the pay screen for a result. Both tests wait while idling
 * the main looper, because the screen only shows server data after setup returns.
 */
package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.net.bean.LoginUser;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class MyWalletActivityTest {
    @Test
    public void showsTheCoinBalanceFromTheServer() throws Exception {
        // Token and user ids 10001/20001 go into AppPrefs before the activity is built, so the
        // screen's requests go out as this login.
        AppPrefs.setLoginToken("seed-token-minh");
        LoginUser user = new LoginUser();
        user.setUserId(10001);
        user.setJacketId(20001);
        AppPrefs.setLoginUser(user);

        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.balance_tv);
        // Makes at most 100 rounds of a 50 ms sleep plus a main-looper idle, about 5 s in all, and
        // stops as soon as the text is no longer "0.0". If the balance never arrives, the
        // assertion below fails showing "0.0".
        for (int i = 0; i < 100 && "0.0".contentEquals(balance.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Minh's seeded wallet holds 50 coins.
        assertEquals("50.0", balance.getText().toString());
    }

    @Test
    public void listsTheCoinRecordsAndRechargesThroughThePayScreen() throws Exception {
        SeedLogin.asMinh();
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        SeedLogin.waitFor(() -> !activity.purchases.isEmpty());
        // Minh's one coin record: the welcome gift.
        assertEquals(1, activity.purchases.size());
        assertEquals("Quà chào mừng", activity.purchases.get(0).getMemo());
        assertEquals(50, activity.purchases.get(0).getAmount());

        activity.findViewById(R.id.recharge_tv).performClick();
        RecyclerView products = activity.rechargePopup.contentView.findViewById(R.id.product_list_rec);
        // Needs both an adapter and two laid-out children, because getChildAt(1) below must return
        // the bound second row.
        SeedLogin.waitFor(() -> products.getAdapter() != null && products.getChildCount() == 2);
        assertEquals(2, products.getAdapter().getItemCount());
        products.getChildAt(1).findViewById(R.id.recharge_tv).performClick();
        // The second row's tap should have started PayActivity for a result, with request code 1
        // and product id coin_50 in extra.productid.
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();

        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("coin_50", pay.intent.getStringExtra("extra.productid"));
        assertEquals(1, pay.requestCode);
    }
}
