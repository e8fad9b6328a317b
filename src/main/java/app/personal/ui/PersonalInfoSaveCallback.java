/*
 * Completes a profile save from the edit-profile activity. On success it clears the pending submit
 * call and refreshes the app's identities. It then copies the saved name, avatar, gender, birthday
 * and signature into the stored login user, broadcasts that user, returns the saved details to the
 * caller and closes. On failure it clears the call, hides loading and shows a failure toast,
 * leaving the screen open. Neither path does anything once the activity is destroyed.
 */
package app.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.community.app.XApplication;
import com.community.app.net.bean.IdentityDetial;
import com.community.app.net.bean.LoginUser;
import com.community.app.views.personal.EditPersonalInfoActivity;
import com.community.app.views.personal.PersonalInfoActivity;
import com.xb.community.R;

import app.event.LoginEvent;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoSaveCallback implements RequestCallback {
    public final EditPersonalInfoActivity activity;

    public PersonalInfoSaveCallback(EditPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        IdentityDetial response = (IdentityDetial) data;
        if (!EditPersonalInfoActivity.isDestroyed(this.activity)) {
            EditPersonalInfoActivity.setSubmitCall(this.activity, null);
            XApplication.instance.refreshIdentities();
            LoginUser user = AppPrefs.getLoginUser();
            // With no stored login user, the cache update and broadcast are skipped, but the
            // result is still returned.
            if (user != null) {
                user.setName(response.getName());
                user.setAvatar(response.getAvatar());
                user.setGender(response.getGender());
                user.setBirthday(response.getBirthday());
                user.setSign(response.getSign());
                // Stored before posting, so any LoginEvent subscriber that reads AppPrefs sees the
                // new values.
                AppPrefs.setLoginUser(user);
                EventBus.getDefault().post(new LoginEvent(user));
            }
            this.activity.hideLoading();
            this.activity.showToast(R.string.modity_success, Toast.LENGTH_LONG);
            Intent intent = new Intent(this.activity, PersonalInfoActivity.class);
            intent.putExtra("extra.identityDetial", response);
            // The caller receives the saved details under "extra.identityDetial".
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }

    @Override
    public void onError(int code, String errorMessage) {
        if (!EditPersonalInfoActivity.isDestroyed(this.activity)) {
            EditPersonalInfoActivity.setSubmitCall(this.activity, null);
            this.activity.hideLoading();
            this.activity.showToast(R.string.modity_failed, Toast.LENGTH_LONG);
        }
    }
}
