/*
 * Handles the reply to an order request for a CreateOrderActivity. On success it marks any chosen
 * coupon used, stores the returned object and starts payment for a result. On error it shows a
 * special dialog or the server message.
 */
package app.keno.ui2;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.xb.lottery.net.bean.LotteryCoupon;

import app.net.http.RequestCallback;

public class CouponResultCallback implements RequestCallback {
    public final CreateOrderActivity owner;

    public CouponResultCallback(CreateOrderActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object data) {
        Parcelable bean = (Parcelable) data;
        // Returns before any UI change when this lock check reports true.
        if (CreateOrderActivity.isOrderLocked(owner)) return;
        owner.dismissLoading();
        LotteryCoupon coupon = owner.coupon;
        if (coupon != null) coupon.setUsed(true);
        // The result is stored on the activity before the pay intent is built from it.
        owner.result = bean;
        Intent payIntent = owner.createPayIntent(CreateOrderActivity.getSelection(owner), owner.result);
        owner.startActivityForResult(payIntent, 100);
    }

    @Override
    public void onError(int statusCode, String msg) {
        if (CreateOrderActivity.isOrderLockedToo(owner)) return;
        owner.dismissLoading();
        // Status 1107 gets its own dialog; any other error shows a toast only when the message is
        // non-empty.
        if (statusCode == 1107) CreateOrderActivity.showStoreNotOpenDialog(owner);
        else if (!TextUtils.isEmpty(msg)) owner.showToast(msg, Toast.LENGTH_SHORT);
    }
}
