/*
 * Shows on MyWalletActivity the coin balance returned by the server. The result is cast to
 * CoinBean, its balance is stored on the activity, and the stored value is written to the balance
 * text. A destroyed activity is left untouched, and errors are ignored.
 */
package app.personal.ui;

import com.community.app.net.bean.CoinBean;
import com.community.app.views.personal.MyWalletActivity;

import app.net.http.RequestCallback;

public class WalletBalanceCallback implements RequestCallback {
    public final MyWalletActivity activity;

    public WalletBalanceCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        CoinBean resultData = (CoinBean) result;
        if (MyWalletActivity.isDestroyed(activity)) {
            return;
        }

        MyWalletActivity.setBalance(activity, resultData.getBalanceXu());//剩余金币数量
        MyWalletActivity.getBalanceText(activity).setText(String.valueOf(MyWalletActivity.getBalance(activity)));
    }

    @Override
    public void onError(int errorNumber, String message) {
        //do nothing
    }
}
