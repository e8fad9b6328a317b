/*
 * Receives wallet info from a request and stores it on the activity. It then writes the sum of
 * balance and bonus balance, formatted as currency, into the activity's wallet balance view.
 * Errors change nothing.
 */
package app.keno.ui;

import com.xb.lottery.keno.KenoActivity;
import com.xb.lottery.net.bean.WalletInfo;

import app.util2.AppUtils;
import app.net.http.RequestCallback;

public class WalletBalanceCallback implements RequestCallback {
    public final KenoActivity activity;

    public WalletBalanceCallback(KenoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        WalletInfo walletInfo = (WalletInfo) result;

        // The result is ignored, and the wallet info is not stored, when
        // KenoActivity.isDestroyed(activity) is true.
        if (KenoActivity.isDestroyed(activity)) {
            return;
        }

        KenoActivity.setWalletInfo(activity, walletInfo);
        // Both amounts are added as long before the conversion to double, so the view shows one
        // combined figure.
        long total = walletInfo.getBalance() + walletInfo.getBonusBalance();
        KenoActivity.getWalletBalanceView(activity).setText(AppUtils.formatCurrency(activity.getApplicationContext(), (double) total));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
