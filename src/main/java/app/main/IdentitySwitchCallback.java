package app.main;

import android.app.Activity;
import android.widget.Toast;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;
import com.community.app.views.HomeDrawerView;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.event.LoginEvent;
import app.im.socket.ImManager;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.ui.BaseActivity;
import app.ui.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Applies a successful identity switch: stores the switched user, posts a login event, then
 * refreshes the drawer if it is still attached.
 */
public class IdentitySwitchCallback implements RequestCallback {
	public final HomeDrawerView drawer;
	public final Activity activity;
	public final Identity identity;

	public IdentitySwitchCallback(HomeDrawerView drawer, Activity activity, Identity identity) {
		this.drawer = drawer;
		this.activity = activity;
		this.identity = identity;
	}

	@Override
	public void onSuccess(Object obj) {
		EmptyResult response = (EmptyResult) obj;
		// The server has switched, so the stored user is updated even when the drawer is detached.
		// Without a stored user nothing is saved, but the event below still posts, carrying null.
		LoginUser localUser = AppPrefs.getLoginUser();
		if (localUser != null) {
			// Written back so later reads from AppPrefs see the new identity.
			localUser.switchIdentity(identity);
			AppPrefs.setLoginUser(localUser);
		}
		EventBus.getDefault().post(new LoginEvent(localUser));
		ImManager.getInstance().sendKeepLive();
		// When the drawer is detached, only the screen updates below are skipped.
		if (HomeDrawerView.isAttached(drawer)) {
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).dismissVersionDialog();
			}
			ToastHelper.showDefaultToast(drawer.getContext(), R.string.checkout_identity_success, Toast.LENGTH_SHORT);
			drawer.updateLoginState();
			HomeDrawerView.refreshJackets(drawer);
			drawer.loadRemoteData();
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// A detached drawer gets no toast and the dialog is left as is.
		if (!HomeDrawerView.isAttached(drawer)) {
			return;
		}
		ToastHelper.showDefaultToast(drawer.getContext(), R.string.checkout_identity_failed, Toast.LENGTH_SHORT);
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).dismissVersionDialog();
		}
	}
}
