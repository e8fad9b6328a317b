/*
 * Receives the product list for the recharge popup. On success it closes the check dialog and
 * fills the product list. On error it shows a failure toast, closes the check dialog and dismisses
 * the popup. Both paths return early once the popup has been dismissed.
 */
package app.post.ui;

import android.app.Dialog;
import android.widget.Toast;

import com.community.app.net.bean.RechargeBean;
import com.xb.community.R;

import app.net.http.RequestCallback;
import app.ui.common.ToastHelper;

public class RechargeCallback implements RequestCallback<RechargeBean[]> {

    public final RechargePopup owner;

    public RechargeCallback(RechargePopup popup) {
        owner = popup;
    }

    @Override
    public void onSuccess(RechargeBean[] data) {
        if (RechargePopup.isDismissed(owner)) {
            return;
        }

        owner.dismissCheckDialog();
        // ProductAdapter is an inner class of RechargePopup, so it is created through the owner
        // instance.
        RechargePopup.ProductAdapter productAdapter = owner.new ProductAdapter(data);
        RechargePopup.getProductList(owner).setAdapter(productAdapter);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (RechargePopup.isDismissed(owner)) {
            return;
        }

        ToastHelper.showDefaultToast(RechargePopup.getContext(owner), R.string.purchase_tips4, Toast.LENGTH_SHORT);
        Dialog checkDialog = RechargePopup.getCheckDialog(owner);
        if (checkDialog != null && checkDialog.isShowing()) {
            checkDialog.dismiss();
        }

        owner.dismiss();
    }
}
