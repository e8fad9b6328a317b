package app.keno.ui;

import j.b.c.d_2;

public class OrderIdConsumer implements d_2 {

    private final KenoBonusFragment fragment;

    public OrderIdConsumer(KenoBonusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        if (!fragment.isAdded()) {
            return;
        }
        // Requires orderStatus to be set already. The order is fetched again by its id.
        fragment.fetchOrder(fragment.orderStatus.getOrderId());
    }

}
