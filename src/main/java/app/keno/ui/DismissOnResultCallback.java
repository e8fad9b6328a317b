/*
 * Handles the result of a request made from a dialog in KenoBonusFragment. Both outcomes hide the
 * loading indicator; success also dismisses the dialog, while failure leaves it open and shows any
 * non-empty message as a toast.
 */
package app.keno.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.xb.topnews.net.bean.EmptyResult;

import app.net.http.RequestCallback;

public class DismissOnResultCallback implements RequestCallback<EmptyResult> {
    private final KenoBonusFragment fragment;
    private final AlertDialog dialog;

    public DismissOnResultCallback(KenoBonusFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(int code, String msg) {
        // Results that arrive after the fragment is detached are ignored.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            fragment.showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSuccess(EmptyResult result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.hideLoading();
        dialog.dismiss();
    }

}
