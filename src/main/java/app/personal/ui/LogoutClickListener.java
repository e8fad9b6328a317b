/*
 * Sends the logout request when a dialog button with this listener is pressed; which button was
 * pressed is not checked. The request carries only the common parameters, and LogoutCallback
 * handles the reply for this listener's settings activity.
 */
package app.personal.ui;

import android.content.DialogInterface;

import com.community.app.net.bean.LogoutResult;
import com.community.app.views.personal.SettingActivity;

import app.common.util.CommonUtils;
import app.net.http.CommonParams;
import app.net.http.RequestCallback;

public class LogoutClickListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestCallback callback = new LogoutCallback(this);
        CommonParams params = new CommonParams("https://backend.example/api/user/logout");
        CommonUtils.postRequest(LogoutResult.class, params.path, params.toJson().toString(), callback);
    }
}
