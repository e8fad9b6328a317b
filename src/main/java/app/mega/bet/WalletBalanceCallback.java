/*
 * Handles the wallet info reply: it stores the info on the activity and shows the combined balance
 * as formatted currency, unless the activity is already destroyed.
 */
package app.mega.bet;

import com.xb.lottery.mega.MegaActivity;
import com.xb.lottery.net.bean.WalletInfo;

import app.net.http.RequestCallback;
import app.util2.AppUtils;

public class WalletBalanceCallback implements RequestCallback {

    private final MegaActivity activity;

    public WalletBalanceCallback(MegaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        WalletInfo info = (WalletInfo) result;
        if (!MegaActivity.isDestroyed(activity)) {
            MegaActivity.setWalletInfo(activity, info);
            // Shows main plus bonus balance; for example 50,000 + 20,000 displays 70,000. Nothing
            // is updated once the activity is destroyed.
            long balance = info.getBalance() + info.getBonusBalance();
            MegaActivity.getWalletBalanceView(activity).setText(AppUtils.formatCurrency(activity.getApplicationContext(), (double) balance));
        }
    }

    /**
     * Failures are ignored, so the previously shown balance stays on screen.
     */
    @Override
    public void onError(int code, String msg) {

    }
}
