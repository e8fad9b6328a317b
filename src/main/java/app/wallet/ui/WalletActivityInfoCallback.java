/*
 * Receives wallet info for WalletActivity and, only while the activity's isLoading check is false,
 * stores it on the activity and refreshes the balance display; errors are ignored and leave the
 * previous info in place.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.WalletInfo;
import com.xb.lottery.wallet.WalletActivity;

import app.net.http.RequestCallback;

public class WalletActivityInfoCallback implements RequestCallback {
    public final WalletActivity activity;

    public WalletActivityInfoCallback(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        WalletInfo info = (WalletInfo) object;
        if (!WalletActivity.isLoading(activity)) {
            WalletActivity.setWalletInfo(activity, info);
            WalletActivity.refreshBalances(activity);
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
    }
}
