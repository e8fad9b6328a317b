/*
 * Handles the reply to the store withdrawal submitted by StoreWithdrawFragment. On success it
 * closes the waiting dialog and passes the returned WithdrawInfo to the hosting
 * WalletWithdrawActivity's openStoreInfo. On failure it closes the dialog and shows a toast.
 */
package app.wallet.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawInfo;
import com.xb.lottery.wallet.WalletWithdrawActivity;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class StoreWithdrawCallback implements RequestCallback {

    public final StoreWithdrawFragment fragment;

    public StoreWithdrawCallback(StoreWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object rawData) {
        WithdrawInfo info = (WithdrawInfo) rawData;
        // A detached fragment has no activity or context, so the reply is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        // Closes the dialog that the confirm click opened with showVersionDialog.
        fragment.dismissVersionDialog();
        ((WalletWithdrawActivity) fragment.getActivity()).openStoreInfo(info);
    }

    @Override
    public void onError(int code, String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissVersionDialog();
        // Server text is shown when present; a null or empty message falls back to the generic
        // connection error.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showError(fragment.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(fragment.getContext(), R.string.keno_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
