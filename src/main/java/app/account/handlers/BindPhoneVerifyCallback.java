/*
 * Handles the response to a phone-verification request made from VerifyPhoneFragment, carrying the
 * phone and code that were checked. On success the host BindPhoneActivity receives that pair
 * through showVerifyPhoneFragment. On error the dialog closes and the server message, or a generic
 * connection error, is shown.
 */
package app.account.handlers;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.account.BindPhoneActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class BindPhoneVerifyCallback implements RequestCallback {

    public final VerifyPhoneFragment fragment;
    /**
     * Values passed on unchanged to the activity on success.
     */
    public final String phone;
    public final String code;

    public BindPhoneVerifyCallback(VerifyPhoneFragment fragment, String phone, String code) {
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onSuccess(Object result) {
        EmptyResult emptyResult = (EmptyResult) result;
        // A detached fragment is skipped, since getActivity would no longer return the host.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissVersionDialog();
        BindPhoneActivity activity = (BindPhoneActivity) fragment.getActivity();
        activity.showVerifyPhoneFragment(phone, code);
    }

    @Override
    public void onError(int status, String errMsg) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissVersionDialog();
        if (!TextUtils.isEmpty(errMsg)) {
            ToastHelper.showError(fragment.getContext(), errMsg, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(fragment.getContext(), R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
