/*
 * Handles the response to setting a nickname in SetNicknameActivity. On success it renames the
 * stored login user and every stored jacket with the same jacket id, saves both back, posts a
 * LoginEvent, and finishes with RESULT_OK. On error it closes the dialog and shows a message.
 */
package app.account.handlers;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.IdentityDetial;
import com.community.app.net.bean.LoginUser;
import com.community.app.net.bean.User;
import com.community.app.views.account.SetNicknameActivity;
import com.xb.community.R;

import app.event.LoginEvent;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.ui.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class NicknameCallback implements RequestCallback {

    public final SetNicknameActivity activity;
    /**
     * Nickname that was sent. The response body is not read, so this is the value written locally.
     */
    public final String name;

    public NicknameCallback(SetNicknameActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSuccess(Object result) {
        IdentityDetial identityDetial = (IdentityDetial) result;
        // When isActivityDestroyed reports true, nothing happens and the screen stays open.
        if (SetNicknameActivity.isActivityDestroyed(activity)) {
            return;
        }
        activity.dismissVersionDialog();
        // Without a stored login user, nothing local changes and no event is posted, but the
        // activity still finishes with RESULT_OK.
        LoginUser user = AppPrefs.getLoginUser();
        if (user != null) {
            user.setName(name);
            AppPrefs.setLoginUser(user);

            Identity[] allJackets = AppPrefs.getAllJackets();
            if (allJackets != null) {
                // Every jacket with a matching id is renamed. For example, with jacket ids 1, 2, 1
                // and a current id of 1, the first and third take the new name.
                for (User u : allJackets) {
                    if (u.getJacketId() == user.getJacketId()) {
                        u.setName(name);
                    }
                }
                AppPrefs.setAllJackets(allJackets);
            }

            EventBus.getDefault().post(new LoginEvent(user));
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(int code, String errMsg) {
        if (SetNicknameActivity.isActivityDestroyed(activity)) {
            return;
        }
        activity.dismissVersionDialog();
        if (!TextUtils.isEmpty(errMsg)) {
            ToastHelper.showError(activity, errMsg, Toast.LENGTH_SHORT);
        } else {
            ToastHelper.showDefaultToast(activity, R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
    }
}
