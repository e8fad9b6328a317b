/*
 * Stores and rebinds each fetched order status, asking for contact details on the first one if
 * none is set. It also cancels polling as soon as the order's status differs from the one held
 * before.
 */
package app.keno.ui;

import com.xb.lottery.net.bean.KenoOrderStatus;

import app.net.http.RequestCallback;

public class OrderStatusChangeCallback implements RequestCallback<KenoOrderStatus> {
    private final KenoBonusFragment fragment;

    public OrderStatusChangeCallback(KenoBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(KenoOrderStatus status) {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.orderStatus == null) {
            if (status.getUserContact() == null) {
                fragment.showContactDialog();
            }
        }
        if (fragment.orderStatus != null && fragment.orderStatus.getOrderStatus() != status.getOrderStatus()) {
            fragment.cancelPolling();
        }

        fragment.orderStatus = status;
        // Turns the wait into an absolute bonus time, so 30 s gives now + 30000 ms.
        long offset = fragment.orderStatus.getIssueWaitSeconds() * 1000;
        fragment.orderStatus.setBonusTimeMillis(System.currentTimeMillis() + offset);
        fragment.bindOrder();
    }
}
