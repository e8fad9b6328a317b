package app.account.handlers;

import android.app.Activity;
import android.text.TextUtils;

import com.community.app.views.account.JacketFieldActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class JacketFieldCallback implements RequestCallback {
	public final JacketFieldActivity activity;

	public JacketFieldCallback(JacketFieldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		EmptyResult response = (EmptyResult) obj;
		// The handle is cleared first, on both paths, before any UI work.
		JacketFieldActivity.setRequestHandle(activity, null);
		// Closing with RESULT_OK happens only when isActivityDestroyed returns false.
		if (!JacketFieldActivity.isActivityDestroyed(activity)) {
			activity.dismissVersionDialog();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		JacketFieldActivity.setRequestHandle(activity, null);
		// The error shows only when isActivityDestroyed returns false; an empty message falls
		// back to the generic connection error.
		if (JacketFieldActivity.isActivityDestroyed(activity)) {
			return;
		}
		activity.dismissVersionDialog();
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastHelper.showError(activity, errorMsg, 0);
		} else {
			ToastHelper.showDefaultToast(activity, R.string.str_connect_error_text, 0);
		}
	}
}
