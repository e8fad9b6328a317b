/*
 * Handles the result of the request sent from ApplyCreateBaActivity. Success closes the dialog,
 * shows the submitted toast and finishes with RESULT_OK. An error closes the dialog, shows a
 * message and leaves the screen open.
 */
package app.ba.manage.callbacks;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.community.app.views.ba.manage.ApplyCreateBaActivity;
import com.xb.community.R;
import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class ApplyCreateBaCallback implements RequestCallback {
	
	public final ApplyCreateBaActivity activity; 
	
	public ApplyCreateBaCallback(ApplyCreateBaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object result) {
		final EmptyResult emptyResult = (EmptyResult)result;
    	// Stops if the activity is already destroyed, so nothing is shown on a dead screen.
    	if (ApplyCreateBaActivity.isDestroyed(activity)) {
    		return;
    	}
    	activity.dismissVersionDialog();
    	ToastHelper.showDefaultToast(activity, R.string.apply_create_ba_submit_success, Toast.LENGTH_SHORT);
    	// RESULT_OK carries no data. The caller only learns that the submission went through.
    	activity.setResult(Activity.RESULT_OK);
    	activity.finish();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		if (ApplyCreateBaActivity.isDestroyed(activity)) {
			return;
		}
		activity.dismissVersionDialog();
        // A null or empty message falls back to the generic connection-error string.
        if (!TextUtils.isEmpty(errorMessage)) {
        	activity.showToast(errorMessage, Toast.LENGTH_SHORT);
        } else {
        	activity.showToast(R.string.str_connect_error_text, Toast.LENGTH_SHORT);
        }
	}
}
