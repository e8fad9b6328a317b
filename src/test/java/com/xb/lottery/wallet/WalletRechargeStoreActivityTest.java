/*
 * Opens the store-recharge wallet screen for the seeded login and checks two things: the recharge
 * code view reaches "NAP10001", and both numbered instruction lines appear among the screen's
 * texts.
 */
package com.xb.lottery.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.xb.community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class WalletRechargeStoreActivityTest {
    @Test
    public void showsTheRechargeCodeAndSteps() throws Exception {
        SeedLogin.asMinh();
        WalletRechargeStoreActivity activity = Robolectric.buildActivity(WalletRechargeStoreActivity.class).setup().get();
        TextView code = activity.findViewById(R.id.tv_recharge_code);
        // The code view is read only after waitFor sees the expected text, so the assertions below
        // do not race the screen's loading.
        SeedLogin.waitFor(() -> "NAP10001".contentEquals(code.getText()));

        assertEquals("NAP10001", code.getText().toString());
        assertTrue(SeedLogin.texts(activity).contains("1.Nạp tiền tại cửa hàng đối tác"));
        assertTrue(SeedLogin.texts(activity).contains("2.Đọc mã nạp tiền cho nhân viên cửa hàng"));
    }
}
