/*
 * Stores a fetched order status in KenoBonusFragment and rebinds it; for the first status
 * received, a missing user contact opens the contact dialog.
 */
package app.keno.ui;

import com.xb.lottery.net.bean.KenoOrderStatus;

import app.net.http.RequestCallback;

public class OrderStatusCallback implements RequestCallback<KenoOrderStatus> {
    private final KenoBonusFragment fragment;

    public OrderStatusCallback(KenoBonusFragment fragment) {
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
        fragment.orderStatus = status;
        // Turns the wait into an absolute time: 90 waiting seconds fetched at time T gives T +
        // 90000 ms.
        long offset = fragment.orderStatus.getIssueWaitSeconds() * 1000;
        fragment.orderStatus.setBonusTimeMillis(System.currentTimeMillis() + offset);
        fragment.bindOrder();
    }
}
