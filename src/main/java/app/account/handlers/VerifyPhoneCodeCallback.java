/*
 * Handles the response to the code request sent from VerifyPhoneFragment. It follows the same
 * steps as BindPhoneCodeCallback but drives that fragment's code button.
 */
package app.account.handlers;

import android.text.TextUtils;
import android.widget.Toast;

import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class VerifyPhoneCodeCallback implements RequestCallback {

    public final VerifyPhoneFragment fragment;

    public VerifyPhoneCodeCallback(VerifyPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        EmptyResult emptyResult = (EmptyResult) result;
        // Nothing happens once the fragment is detached. On success the dialog closes and then the
        // button's countdown starts.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissVersionDialog();
        VerifyPhoneFragment.getCodeButton(fragment).startCountdown();
    }

    @Override
    public void onError(int status, String errMsg) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissVersionDialog();
        // The button is set enabled so the user can request again. Then the server message is
        // shown, or a generic connection error when the message is empty.
        VerifyPhoneFragment.getCodeButton(fragment).setEnabled(true);
        if (!TextUtils.isEmpty(errMsg)) {
            ToastHelper.showError(fragment.getContext(), errMsg, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(fragment.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
