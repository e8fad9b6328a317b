/*
 * Fills in the wallet payment option once the balance arrives: stores the wallet info and total
 * balance on the activity, labels the wallet option with the formatted amount, and preselects
 * wallet or the other payment option depending on whether the balance covers the order.
 */
package app.keno.ui;

import com.xb.lottery.keno.PaymentActivity;
import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WalletInfo;

import app.util2.AppUtils;
import app.net.http.RequestCallback;

public class PaymentBalanceCallback implements RequestCallback {

    public final PaymentActivity activity;

    public PaymentBalanceCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        WalletInfo walletInfo = (WalletInfo) response;
        if (PaymentActivity.isDestroyed(activity)) {
            return;
        }

        PaymentActivity.setWalletInfo(activity, walletInfo);
        PaymentActivity.setBalance(activity, PaymentActivity.getWalletInfo(activity).getTotalBalance());

        String price = AppUtils.formatCurrency(activity, PaymentActivity.getBalance(activity));
        PaymentActivity.getWalletCheckBox(activity).setText(activity.getResources().getString(R.string.keno_payment_way_wallet_format, price));

        // Needs the order status already set on the activity. A balance of 60000 against an order
        // of 60000 selects wallet; 50000 selects the other option and greys the wallet label.
        if (PaymentActivity.getBalance(activity) >= PaymentActivity.getOrderStatus(activity).getOrderPayVnd()) {
            PaymentActivity.getWalletCheckBox(activity).setChecked(true);
            PaymentActivity.getWalletCheckBox(activity).setTextColor(activity.getResources().getColorStateList(R.color.keno_payment_way_textcolor));
        } else {
            PaymentActivity.getMomoCheckBox(activity).setChecked(true);
            PaymentActivity.getWalletCheckBox(activity).setTextColor(activity.getResources().getColor(R.color.keno_textcolor_disable));
        }

        PaymentActivity.refreshAmounts(activity);
    }

    @Override
    public void onError(int errorCode, String message) {
    }
}
