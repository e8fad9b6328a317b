/*
 * Handles the reply to the request that marks a store withdrawal completed from
 * WithdrawStoreInfoActivity. On success it sets the held WithdrawInfo's status to COMPLETED in
 * place and hands the same object back to showWithdraw, so nothing is refetched. Both paths first
 * hide the progress dialog, and neither does anything once the activity is destroyed.
 */
package app.wallet.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawInfo;
import com.xb.lottery.wallet.WithdrawStoreInfoActivity;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

/**
 * {@link WithdrawStoreInfoActivity}用户完成提现回调。
 */
public class StoreWithdrawCompleteCallback implements RequestCallback {

    public final WithdrawStoreInfoActivity activity;
    /**
     * onSuccess edits this object's withdraw status directly, then passes it to showWithdraw.
     */
    public final WithdrawInfo info;

    public StoreWithdrawCompleteCallback(WithdrawStoreInfoActivity activity,
                                         WithdrawInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(Object rawData) {
        // The payload must be an EmptyResult, or the cast throws before the destroyed check.
        EmptyResult result = (EmptyResult) rawData;
        // When the activity is destroyed, the status is left unchanged as well as the screen.
        if (!WithdrawStoreInfoActivity.isDestroyed(activity)) {
            activity.hideProgressDialog();
            info.getWithdraw().setStatus(WithdrawInfo.Withdraw.WithdrawStatus.COMPLETED);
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
