package app.account.handlers;

import android.app.Activity;
import android.widget.Toast;
import com.community.app.XApplication;
import com.community.app.net.bean.Identity;
import com.community.app.views.account.AddJacketActivity;
import com.xb.community.R;

import app.net.http.RequestCallback;

import com.zhy.http.okhttp.request.RequestCall;

public class AddJacketCallback implements RequestCallback {
	public final AddJacketActivity activity;

	public AddJacketCallback(AddJacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		Identity identity = (Identity) obj;
		// Success work runs only when isActivityDestroyed returns false; the request reference is cleared
		// there.
		if (!AddJacketActivity.isActivityDestroyed(activity)) {
			activity.dismissVersionDialog();
			AddJacketActivity.setRequest(activity, (RequestCall) null);
			AddJacketActivity addJacketActivity = activity;
			addJacketActivity.showToast(addJacketActivity.getResources().getString(R.string.create_identity_success), Toast.LENGTH_SHORT);
			// The nickname field is cleared only when it exists.
			if (AddJacketActivity.getNicknameInput(activity) != null) {
				AddJacketActivity.getNicknameInput(activity).setText("");
			}
			// Identities are refreshed across the app before closing with RESULT_OK.
			XApplication.instance.refreshIdentities();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// When isActivityDestroyed returns true the error is dropped and the request reference stays set.
		if (AddJacketActivity.isActivityDestroyed(activity)) {
			return;
		}
		activity.dismissVersionDialog();
		AddJacketActivity addJacketActivity = activity;
		addJacketActivity.showToast(addJacketActivity.getResources().getString(R.string.create_identity_failed), Toast.LENGTH_SHORT);
		AddJacketActivity.setRequest(activity, (RequestCall) null);
	}
}
