/*
 * Copies the numbers and stake confirmed in the selector into the coupon row's existing record. It
 * then rebinds the row at its stored position to redraw it, and reports the record through
 * onRandomRequested when the row has a listener.
 */
package app.keno.ui;

import com.xb.lottery.net.bean.BetRecord;

public class CouponSelectionListener implements BetSelectorDialog.BetConfirmListener {
    public final CouponBetRecordView view;

    public CouponSelectionListener(CouponBetRecordView view) {
        this.view = view;
    }

    @Override
    public void onBetConfirmed(BetRecord betRecord) {
        view.betRecord.setNumbers(betRecord.getNumbers());
        view.betRecord.setBetVnd(betRecord.getBetVnd());
        view.bind(view.position, view.betRecord);
        if (view.listener != null) {
            view.listener.onRandomRequested(view.betRecord);
        }
    }
}
