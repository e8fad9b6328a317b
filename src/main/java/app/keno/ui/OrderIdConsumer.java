/*
 * Refetches the current order in KenoBonusFragment whenever an item is emitted, ignoring the
 * item's value, and does nothing once the fragment is detached.
 */
package app.keno.ui;

import io.reactivex.functions.Consumer;

public class OrderIdConsumer implements Consumer {

    private final KenoBonusFragment fragment;

    public OrderIdConsumer(KenoBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.fetchOrder(fragment.orderStatus.getOrderId());
    }

}
