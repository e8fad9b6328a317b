/*
 * Handles the bind-phone HTTP response for BindPhoneFragment. On success it saves the returned
 * LoginUser, updates the stored uid when it differs, posts a LoginEvent on the default EventBus,
 * and finishes the host BindPhoneActivity with a result. On error it shows the server message or a
 * generic connection toast.
 */
package app.account.handlers;

import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.LoginUser;
import com.community.app.views.account.BindPhoneActivity;
import com.xb.community.R;

import app.event.LoginEvent;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.ui.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneCallback implements RequestCallback {

    public final BindPhoneFragment fragment;

    public BindPhoneCallback(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        LoginUser loginUser = (LoginUser) result;
        // Once the fragment is no longer added to its activity, no UI work is done, because
        // getActivity and getContext can then return null.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissVersionDialog();

        AppPrefs.setLoginUser(loginUser);
        // Only a non-negative id is saved, and setUid is skipped when it equals the stored value.
        if (loginUser != null && loginUser.getUserId() >= 0) {
            long uid = loginUser.getUserId();
            if (uid != AppPrefs.getUid()) {
                AppPrefs.setUid(uid);
            }
        }
        EventBus.getDefault().post(new LoginEvent(loginUser));

        // The cast assumes the fragment is hosted by BindPhoneActivity.
        BindPhoneActivity activity = (BindPhoneActivity) fragment.getActivity();
        activity.finishWithResult();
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
