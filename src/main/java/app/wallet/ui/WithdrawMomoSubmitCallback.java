/*
 * Handles the reply to a momo withdraw submission for WithdrawMomoFragment, closing its progress
 * dialog in both outcomes while the fragment is still added. Success hands the returned withdraw
 * record to the host activity's openMomoInfo; failure shows a toast.
 */
package app.wallet.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.keno.R;
import com.xb.lottery.net.bean.WithdrawMomo;
import com.xb.lottery.wallet.WalletWithdrawActivity;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class WithdrawMomoSubmitCallback implements RequestCallback {
    public final WithdrawMomoFragment fragment;

    public WithdrawMomoSubmitCallback(WithdrawMomoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        WithdrawMomo.Withdraw withdraw = (WithdrawMomo.Withdraw) object;
        // The host must be a WalletWithdrawActivity, as getActivity is cast to it.
        if (fragment.isAdded()) {
            fragment.dismissVersionDialog();
            ((WalletWithdrawActivity) fragment.getActivity()).openMomoInfo(withdraw);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.dismissVersionDialog();
        // The server's message is preferred; an empty or null one falls back to the generic
        // connection error text.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastHelper.showError(fragment.getContext(), errorMessage, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(fragment.getContext(), R.string.keno_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
