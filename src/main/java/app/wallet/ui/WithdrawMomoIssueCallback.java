/*
 * Handles the reply to the request that marks a Momo withdrawal issued by the user from
 * WithdrawMomoInfoActivity. On success it sets the given withdraw's status to USER_ISSUED and
 * hands info to showWithdraw. On error it shows the server message or a generic connection error.
 * Both paths hide the progress dialog first and stop once the activity is destroyed.
 */
package app.wallet.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawMomo;
import com.xb.lottery.wallet.WithdrawMomoInfoActivity;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

/**
 * {@link WithdrawMomoInfoActivity}用户确定已发币回调。
 */
public class WithdrawMomoIssueCallback implements RequestCallback {

    public final WithdrawMomoInfoActivity activity;
    /**
     * onSuccess writes the new status to this object, while info is what gets passed for
     * redrawing.
     */
    public final WithdrawMomo.Withdraw withdraw;
    public final WithdrawMomo info;

    public WithdrawMomoIssueCallback(WithdrawMomoInfoActivity activity,
                                     WithdrawMomo.Withdraw withdraw,
                                     WithdrawMomo info) {
        this.activity = activity;
        this.withdraw = withdraw;
        this.info = info;
    }

    @Override
    public void onSuccess(Object rawData) {
        // The payload must be an EmptyResult, or the cast throws before the destroyed check.
        EmptyResult result = (EmptyResult) rawData;
        // A destroyed activity also leaves the withdraw status unchanged.
        if (!WithdrawMomoInfoActivity.isDestroyed(activity)) {
            activity.hideProgressDialog();
            withdraw.setStatus(WithdrawMomo.Withdraw.WithdrawStatus.USER_ISSUED);
            activity.showWithdraw(info);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Once the activity is destroyed, nothing is shown. A null or empty message
        // falls back to the generic connection error toast.
        if (WithdrawMomoInfoActivity.isDestroyed(activity)) {
            return;
        }
        activity.hideProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            activity.showMessage(message);
        } else {
            activity.showToast(R.string.keno_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
