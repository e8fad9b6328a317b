/*
 * Delivers wallet info to WithdrawMomoFragment: while the fragment is added it stores the info and
 * refreshes the amount prompt; errors are ignored, so until a success arrives walletInfo stays
 * null and submission is ignored.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.WalletInfo;

import app.net.http.RequestCallback;

public class WithdrawMomoInfoCallback implements RequestCallback {
    public final WithdrawMomoFragment fragment;

    public WithdrawMomoInfoCallback(WithdrawMomoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        WalletInfo info = (WalletInfo) object;
        if (fragment.isAdded()) {
            WithdrawMomoFragment.setWalletInfo(fragment, info);
            WithdrawMomoFragment.updateAmountPrompt(fragment);
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
    }
}
