package app.post.ui;

import android.widget.Toast;

import com.community.app.net.bean.Identity;
import com.community.app.net.bean.LoginUser;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.event.LoginEvent;
import app.im.socket.ImManager;
import app.net.http.RequestCallback;
import app.prefs.AppPrefs;
import app.ui.common.ToastHelper;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles the identity switch response; once the popup is dismissed, only the stored user is
 * switched.
 */
public class IdentityCheckoutCallback implements RequestCallback {
	public final SwitchIdPopup owner;
	public final Identity identity;

	public IdentityCheckoutCallback(SwitchIdPopup owner, Identity identity) {
		this.owner = owner;
		this.identity = identity;
	}

	@Override
	public void onSuccess(Object data) {
		EmptyResult emptyResult = (EmptyResult) data;
		// The server has switched, so the stored user is updated even after a dismiss. It is
		// updated only when one exists, but the login event is posted either way, possibly with
		// null.
		LoginUser user = AppPrefs.getLoginUser();
		if (user != null) {
			user.switchIdentity(this.identity);
			AppPrefs.setLoginUser(user);
		}
		EventBus.getDefault().post(new LoginEvent(user));
		ImManager.getInstance().sendKeepLive();
		if (!SwitchIdPopup.isDismissed(this.owner)) {
			owner.dismissDialog();
			ToastHelper.showDefaultToast(SwitchIdPopup.getContext(this.owner), R.string.checkout_identity_success, Toast.LENGTH_SHORT);
			SwitchIdPopup.setLoading(this.owner,true);

			// Runs after the stored user is updated, so the listener already sees the new identity
			// in AppPrefs.
			if(SwitchIdPopup.getListener(this.owner)!=null){
				SwitchIdPopup.getListener(this.owner).onSelect(this.identity);
			}

			this.owner.dismiss();
		}
	}

	@Override
	public void onError(int status, String errorMessage) {
		// On failure the popup stays open and only its dialog is closed.
		if (SwitchIdPopup.isDismissed(this.owner)) {
			return;
		}
		ToastHelper.showDefaultToast(SwitchIdPopup.getContext(this.owner), R.string.checkout_identity_failed, Toast.LENGTH_SHORT);

		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
	}
}
