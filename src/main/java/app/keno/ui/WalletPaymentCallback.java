/*
 * Handles the reply to a wallet payment: after the destroyed check it hides progress, shows the
 * done or timeout state or an error toast, and logs a success or failure event tagged with the
 * order's lottery type and wallet as the payment.
 */
package app.keno.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.keno.PaymentActivity;
import com.xb.lottery.keno.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.lottery.analytics.StatsLogger;
import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class WalletPaymentCallback implements RequestCallback {

    public final PaymentActivity activity;

    public WalletPaymentCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        EmptyResult result = (EmptyResult) response;
        if (PaymentActivity.isDestroyed(activity)) {
            // A destroyed activity skips both the UI changes and the analytics event.
            return;
        }

        activity.hideProgress();
        PaymentActivity.showDoneState(activity);

        StatsLogger.logEvent(activity.getApplicationContext(), StatsLogger.EventType.PAYMENT_SUCCESS,
                "lottery_type", PaymentActivity.getOrderStatus(activity).getLotteryType(),
                "payment", "wallet");
    }

    @Override
    public void onError(int errorCode, String message) {
        if (PaymentActivity.isDestroyed(activity)) {
            return;
        }

        activity.hideProgress();
        // Error code 1101 shows the timeout state with no toast; any other code shows the server
        // message, or a default connection error when the message is empty.
        if (errorCode == 1101) {
            PaymentActivity.showTimeoutState(activity);
        } else {
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showError(activity, message, Toast.LENGTH_SHORT);
            } else {
                ToastHelper.showDefaultToast(activity, R.string.keno_connect_error_text, Toast.LENGTH_SHORT);
            }
        }
        // Failure is logged for every error that gets past the destroyed check, 1101 included.
        StatsLogger.logEvent(activity.getApplicationContext(), StatsLogger.EventType.PAYMENT_FAILED,
                "lottery_type", PaymentActivity.getOrderStatus(activity).getLotteryType(),
                "payment", "wallet");
    }
}
