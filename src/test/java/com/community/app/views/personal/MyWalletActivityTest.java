package com.community.app.views.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.net.bean.LoginUser;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.prefs.AppPrefs;

@RunWith(AppTestRunner.class)
public class MyWalletActivityTest {
    @Test
    public void showsTheCoinBalanceFromTheServer() throws Exception {
        AppPrefs.setLoginToken("seed-token-minh");
        LoginUser user = new LoginUser();
        user.setUserId(10001);
        user.setJacketId(20001);
        AppPrefs.setLoginUser(user);

        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.balance_tv);
        for (int i = 0; i < 100 && "0.0".contentEquals(balance.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Minh's seeded wallet holds 50 coins.
        assertEquals("50.0", balance.getText().toString());
    }
}
