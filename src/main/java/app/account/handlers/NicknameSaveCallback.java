/*
 * Applies a successful nickname save from the first-login flow. It renames the stored login user
 * and each stored jacket sharing its jacket id, posts a LoginEvent, and closes the owner with
 * RESULT_OK.
 */
package app.account.handlers;

import android.app.Activity;
import android.text.TextUtils;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.IdentityDetial;
import com.community.app.net.bean.LoginUser;
import com.community.app.net.bean.User;
import com.community.app.views.account.FirstLoginPhoneSetNicknameActivity;
import com.xb.community.R;

import app.event.LoginEvent;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.ui.common.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class NicknameSaveCallback implements RequestCallback {
	/**
	 * The name sent in the request. It is written locally only after the server accepts it.
	 */
	public final String nickname;
	public final FirstLoginPhoneSetNicknameActivity owner;

	@Override
	public void onSuccess(Object obj) {
		IdentityDetial response = (IdentityDetial) obj;
		// The save is applied only when isActivityDestroyed returns false.
		if (!FirstLoginPhoneSetNicknameActivity.isActivityDestroyed(owner)) {
			owner.dismissVersionDialog();
			LoginUser localUser = AppPrefs.getLoginUser();
			// With no stored user, nothing is saved and no event posts, yet the activity still
			// closes with RESULT_OK.
			if (localUser != null) {
				localUser.setName(nickname);
				AppPrefs.setLoginUser(localUser);
				Identity[] allJackets = AppPrefs.getAllJackets();
				if (allJackets != null) {
					int length = allJackets.length;
					for (int i = 0; i < length; i++) {
						User identity = allJackets[i];
						// Every jacket whose id matches the current user's is renamed. The whole
						// array is then written back in one call.
						if (identity.getJacketId() == localUser.getJacketId()) {
							identity.setName(nickname);
						}
					}
					AppPrefs.setAllJackets(allJackets);
				}
				// Subscribers receive the updated user only after both preference writes are done.
				EventBus.getDefault().post(new LoginEvent(localUser));
			}
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
		}
	}

	public NicknameSaveCallback(FirstLoginPhoneSetNicknameActivity owner, String nickname) {
		this.owner = owner;
		this.nickname = nickname;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// When isActivityDestroyed returns true the error is dropped; an empty message falls
		// back to the generic connection error.
		if (FirstLoginPhoneSetNicknameActivity.isActivityDestroyed(owner)) {
			return;
		}
		owner.dismissVersionDialog();
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastHelper.showError(owner, errorMsg, 0);
		} else {
			ToastHelper.showDefaultToast(owner, R.string.str_connect_error_text, 0);
		}
	}
}
