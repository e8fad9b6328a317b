/*
 * Stores the wallet info returned by the server on the power activity. The balance view then shows
 * the main and bonus balances added together and formatted as currency.
 */
package app.keno.bet;

import com.xb.lottery.net.bean.WalletInfo;
import com.xb.lottery.power.PowerActivity;

import app.util2.AppUtils;
import app.net.http.RequestCallback;

public class WalletCallback implements RequestCallback {
    public final PowerActivity activity;

    public WalletCallback(PowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        WalletInfo walletInfo = (WalletInfo) data;
        // Once the activity is destroyed, the result is dropped and neither stored wallet
        // nor text changes.
        if (PowerActivity.isDestroyed(activity)) {
            return;
        }
        PowerActivity.setWalletInfo(activity, walletInfo);
        // Example: a balance of 50000 and a bonus of 20000 show as formatted 70000. The sum is
        // computed in long arithmetic.
        long money = walletInfo.getBalance() + walletInfo.getBonusBalance();
        PowerActivity.getWalletBalanceView(activity).setText(AppUtils.formatCurrency(activity.getApplicationContext(), money));
    }

    /**
     * Failures leave the stored wallet and the displayed balance unchanged.
     */
    @Override
    public void onError(int code, String message) {

    }
}
