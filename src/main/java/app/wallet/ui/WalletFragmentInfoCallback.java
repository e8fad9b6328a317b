/*
 * Receives wallet info for StoreWithdrawFragment; on success it stores the info and refreshes the
 * prompt only while the fragment is added, and on error it does nothing.
 */
package app.wallet.ui;

import com.xb.lottery.net.bean.WalletInfo;

import app.net.http.RequestCallback;

public class WalletFragmentInfoCallback implements RequestCallback {
    public final StoreWithdrawFragment fragment;

    public WalletFragmentInfoCallback(StoreWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        WalletInfo data = (WalletInfo) object;
        // The isAdded check keeps a late response from touching a detached fragment's views or
        // resources.
        if (fragment.isAdded()) {
            StoreWithdrawFragment.setWalletInfo(fragment, data);
            StoreWithdrawFragment.refreshPrompt(fragment);
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
    }
}
