/*
 * Handles the reply to the request that marks a store withdrawal issued from
 * WithdrawStoreInfoActivity. On success it sets the held WithdrawInfo's status to ISSUED in place
 * and hands the same object back to showWithdraw instead of refetching. Both paths hide the
 * progress dialog first, and both stop once the activity is destroyed.
 */
package app.wallet.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawInfo;
import com.xb.lottery.wallet.WithdrawStoreInfoActivity;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class StoreWithdrawIssueCallback implements RequestCallback {

    public final WithdrawStoreInfoActivity activity;
    /**
     * onSuccess changes this object's withdraw status directly before redrawing it.
     */
    public final WithdrawInfo info;

    public StoreWithdrawIssueCallback(WithdrawStoreInfoActivity activity,
                                      WithdrawInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(Object rawData) {
        // The payload must be an EmptyResult, or the cast throws before the destroyed check.
        EmptyResult result = (EmptyResult) rawData;
        // A destroyed activity also leaves the status untouched.
        if (!WithdrawStoreInfoActivity.isDestroyed(activity)) {
            activity.hideProgressDialog();
            info.getWithdraw().setStatus(WithdrawInfo.Withdraw.WithdrawStatus.ISSUED);
            activity.showWithdraw(info);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Once the activity is destroyed, nothing is shown. A null or empty message
        // falls back to the generic connection error toast.
        if (WithdrawStoreInfoActivity.isDestroyed(activity)) {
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
